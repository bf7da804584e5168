/*
 * Screen where the user enters a name and an account name and submits them with
 * bindOrModifyAliPay. Clicking showText checks the name, adds both fields to
 * AppUtils().baseParams() and enqueues the call asynchronously. On success it shows a toast and
 * closes the screen; on failure it logs the error and shows a toast.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import com.hjq.toast.ToastUtils
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityRenzhengBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityRenZheng : BaseActivity() {

    /**
     * Set in onCreate. The click handlers read the fields through it, so they can run only after
     * setContentView.
     */
    var binding: ActivityRenzhengBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openExplodeTransition()

        binding = DataBindingUtil.setContentView<ActivityRenzhengBinding>(
            this,
            R.layout.activity_renzheng
        )
        binding?.back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        binding?.showText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val aliName = binding?.zhifubao?.text?.toString()
                val realName = binding?.name?.text?.toString()
                // Only the name field is checked; the account field is sent as typed, even when
                // empty.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.show("请输入正确的姓名")
                    return
                }
                val map = AppUtils().baseParams()
                map.put("ali_name", aliName!!)
                realName?.let { map.put("real_name", it) }
                RetroFitUtils.api?.bindOrModifyAliPay(map)?.enqueue(object : NetCallBack() {
                    override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                        ToastUtils.show("提交成功")
                        // Closes the screen 500 ms later through the inherited handler; if handler
                        // is null, the screen stays open.
                        handler?.postDelayed(Runnable { finish() }, 500)
                    }

                    override fun onFailure(call: Call<UUData>, t: Throwable) {
                        // The screen stays open so the user can submit again.
                        LogUtil.println("error " + t.message)
                        ToastUtils.show("提交失败")
                    }
                })

            }
        })
    }
}
