/*
 * Shows two tabs of earnings fragments under a header whose keduihuan and dongjie fields are
 * refilled from the myProfile API on every onResume. The same tabList feeds the page count and the
 * tab titles, while YuEAdapter maps each position to a fragment. Tapping title1 opens
 * DialogTiXian, capped at whatever number loadInfo last wrote into keduihuan. The withdraw button
 * opens ActivityWithdraw.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.kongzue.dialog.v3.MessageDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityMyYueBinding
import com.zg.nandone.dialog.DialogTiXian
import com.zg.nandone.fragment.FragmentShouYiMingXI
import com.zg.nandone.fragment.FragmentWoDeShouYI
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityMyYue : BaseActivity(){
    var binding: ActivityMyYueBinding? = null
    /**
     * Its size sets the page count and its entries are the tab titles, so its order must match
     * getItem: entry 0 pairs with FragmentWoDeShouYI.
     */
    var tabList = mutableListOf<String>("我的收益","收益明细")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openExplodeTransition()

        binding = DataBindingUtil.setContentView(this,R.layout.activity_my_yue)


        binding?.zixun?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                MessageDialog.show(this@ActivityMyYue,"提示","每邀请一个有效下级将解锁20%的冻结收益，邀请4个有效下级全部解锁（有效下级是指至少制作过2把钥匙的用户）","确定")
            }

        })

        binding?.viewpager?.adapter = YuEAdapter()


        // Runs after the adapter is set, so the tab strip gets one tab per page, titled by
        // getPageTitle.
        binding?.xtablayout?.setupWithViewPager(binding?.viewpager!!)


        binding?.title1?.setOnClickListener(View.OnClickListener {
            val tiXianDialog = DialogTiXian(this)

            // The cap is parsed from the shown text rather than from the response, so it is only
            // as current as the last successful loadInfo.
            tiXianDialog.maxNum = binding?.keduihuan?.text?.toString()?.toFloat()!!
            tiXianDialog.show(supportFragmentManager,"tixian")
        })


        binding?.back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })


        binding?.withdraw?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                anStartActivity(Intent(this@ActivityMyYue,ActivityWithdraw::class.java))
            }

        })
    }

    /**
     * Sends the base parameters to myProfile. On success it writes integral into keduihuan and
     * freeze_integral into dongjie. On failure it logs the message and shows an error dialog,
     * leaving the previous values on screen.
     */
    fun loadInfo(){
        var params = AppUtils().baseParams()

        RetroFitUtils.getApi()?.myProfile(params)?.enqueue(object : NetCallBack(){
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error "+t.message)
                MessageDialog.show(this@ActivityMyYue,"加载失败","确定")
            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                binding?.keduihuan?.setText(response.body()?.jsonData?.integral)
                binding?.dongjie?.setText(response.body()?.jsonData?.freeze_integral)
            }

        })
    }

    override fun onResume() {
        super.onResume()

        // Reloading here rather than in onCreate refreshes the balances when the user comes back,
        // for example from ActivityWithdraw.
        loadInfo()

        println("ActivityMyYue onResume")
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
     * Neighbouring pages stop at STARTED.
     */
    inner class YuEAdapter : FragmentPagerAdapter(supportFragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        override fun getCount(): Int {
            return tabList.size
        }

        override fun getItem(position: Int): Fragment {

            var fg : Fragment
            // Any position other than 0 gives FragmentShouYiMingXI. With two tabs that is position
            // 1.
            when(position){
                0->{
                    fg = FragmentWoDeShouYI()
                }
                else->{
                    fg = FragmentShouYiMingXI()
                }
            }
            return fg
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabList[position]
        }

    }
}
