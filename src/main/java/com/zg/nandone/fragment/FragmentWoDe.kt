/*
 * Shows the user's profile page and routes the user from it to other screens. onCreateView
 * inflates the binding, onViewCreated then wires every click handler through initView, and
 * loadData refreshes the profile each time the fragment resumes or is shown again. Most buttons
 * open app activities with a scene transition, the order and cart buttons pass a shop page address
 * carrying UserInfo.uid to startWeb, and the service button tries a QQ chat link. The profile
 * reply fills the avatar, nickname and two integral fields, and any exception while reading it
 * sends the user to the login screen.
 */
package com.zg.nandone.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.fc.tjcpl.sdk.TJSDK
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.MessageDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseFragment
import com.zg.nandone.ZApp
import com.zg.nandone.activity.ActivityChangeUserInfo
import com.zg.nandone.activity.ActivityLoginTwo
import com.zg.nandone.activity.ActivityMyYue
import com.zg.nandone.activity.ActivityRenZheng
import com.zg.nandone.activity.ActivitySheZhiApp
import com.zg.nandone.activity.ActivityTuanDuiFenHong
import com.zg.nandone.activity.ActivityWoDeShouYI
import com.zg.nandone.activity.ActivityXiaXian
import com.zg.nandone.activity.ActivityYaoQin
import com.zg.nandone.databinding.FragmentWodeBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UserInfo

import retrofit2.Call
import retrofit2.Response

class FragmentWoDe : BaseFragment() {
    /**
     * Stays null until onCreateView runs, so every use goes through ?. and calls made before
     * inflation do nothing.
     */
    var binding: FragmentWodeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentWodeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Must run after onCreateView, because each binding?. call is skipped while binding is null;
     * onViewCreated gives that order.
     */
    fun initView() {
        binding?.yue?.setOnClickListener {
            // The transition bundle is built from the host activity, so this needs the fragment to
            // be attached when the click happens.
            startActivity(
                Intent(activity, ActivityMyYue::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        binding?.game?.setOnClickListener {
            startActivity(
                Intent(activity, ActivityWoDeShouYI::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }
        // Uses a custom-scheme URI that only an installed QQ client can handle.
        binding?.kefu?.setOnClickListener {
            // When no installed app handles the intent, startActivity throws
            // ActivityNotFoundException, which the catch below turns into a dialog.
            try {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")
                    )
                )
            } catch (e: Exception) {
                // QQ is not installed: show the service number instead
                MessageDialog.show(
                    activity as AppCompatActivity,
                    "未检测到QQ",
                    "可以添加客服QQ：123456789",
                    "确定",
                    "取消"
                )
            }
        }

        binding?.jifen?.setOnClickListener {
            startActivity(
                Intent(activity, ActivityMyYue::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        binding?.xiaji?.setOnClickListener {
            startActivity(
                Intent(activity, ActivityXiaXian::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }


        // Unlike the other buttons, this one starts its screen without a scene transition.
        binding?.tuanduifenhong?.setOnClickListener {
            startActivity(Intent(activity, ActivityTuanDuiFenHong::class.java))
        }

        binding?.renzheng?.setOnClickListener {
            startActivity(
                Intent(activity, ActivityRenZheng::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        binding?.yaoqin?.setOnClickListener {
            startActivity(
                Intent(activity, ActivityYaoQin::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        binding?.shezhi?.setOnClickListener {
            startActivity(
                Intent(activity, ActivitySheZhiApp::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        binding?.minetoux?.setOnClickListener {
            startActivity(
                Intent(activity, ActivityChangeUserInfo::class.java),
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }

        //全部订单
        binding?.allorder?.setOnClickListener {
            // The order buttons differ only in the current query value, and UserInfo.uid is read
            // when the click happens, so the latest uid is sent.
            startWeb("http://shop.example/h5/#/pages/order-list/order-list?current=0&uid=" + UserInfo.uid)
        }

        //待付款
        binding?.daifukuan?.setOnClickListener {
            startWeb("http://shop.example/h5/#/pages/order-list/order-list?current=1&uid=" + UserInfo.uid)
        }

        //待发货
        binding?.daifahuo?.setOnClickListener {
            startWeb("http://shop.example/h5/#/pages/order-list/order-list?current=2&uid=" + UserInfo.uid)
        }

        //代收货
        binding?.daishouhuo?.setOnClickListener {
            startWeb("http://shop.example/h5/#/pages/order-list/order-list?current=1&uid=" + UserInfo.uid)
        }

        //待评价
        binding?.daipingjia?.setOnClickListener {
            startWeb("http://shop.example/h5/#/pages/order-list/order-list?current=1&uid=" + UserInfo.uid)
        }


        binding?.gouwuche?.setOnClickListener {
            startWeb("http://shop.example/h5/#/pages/cart/cart?uid=" + UserInfo.uid)
        }

        binding?.goumaijil?.setOnClickListener {
            startWeb("http://shop.example/h5/#/pages/order-list/order-list?current=0&uid=" + UserInfo.uid)
        }

        binding?.title?.setOnClickListener {
        }
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached when the
     * listener calls this.
     */
    internal fun jumpSDK(oaid: String) {
        TJSDK.show(requireActivity(), oaid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made in the screens opened from here show up when the
        // user returns.
        loadData()
        println("zzzz onResume")
    }

    /**
     * Switching fragments with show and hide does not trigger onResume, so a reload is needed here
     * when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
            println("zzzz onHiddenChanged")
        }
    }

    fun loadData() {
        // If getApi returns null, the ?. chain skips the request and nothing changes on screen.
        val baseparams = AppUtils().baseParams()
        RetroFitUtils.getApi()?.myProfile(baseparams)?.enqueue(object : NetCallBack() {
            // A failed request only logs and shows a toast, so the views keep their previous
            // values.
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                ToastUtils.show("网络链接失败 ")
            }

            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                // The screen is gone (fragment destroyed or detached) before the reply: nothing to show
                if (!isAdded) return
                try {

                    val data = response.body()
                    val responseEntity = data?.jsonData
                    // Both an empty string and a missing value fall back to ZApp.morentouxiang. If
                    // responseEntity itself is null, the assignment is skipped.
                    if (responseEntity?.head_img_url == "" || responseEntity?.head_img_url == null) {
                        responseEntity?.head_img_url = ZApp.morentouxiang
                    }

                    // Glide.with(fragment) ties the image request to this fragment's lifecycle. If
                    // binding is null, the cast throws and the catch sends the user to login.
                    Glide.with(this@FragmentWoDe).load(responseEntity?.head_img_url)
                        .into(binding?.minetoux as ImageView)

                    binding?.nicename?.text = responseEntity?.nick_name
                    // A missing integral gives a null text, which leaves the TextView empty.
                    binding?.jifenyue?.text = responseEntity?.integral?.toString()
                    binding?.dongjiejifen?.text = responseEntity?.freeze_integral?.toString()
                } catch (e: Exception) {
                    // Profile could not be read: send the user back to login
                    val intent = Intent(ZApp.instance?.applicationContext, ActivityLoginTwo::class.java)
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    ZApp.instance?.startActivity(intent)
                    ToastUtils.show("状态异常,重新登录")
                }
            }
        })
    }
}
