/*
 * Shows a team dividend screen with two progress bars and several figures. Both come from network
 * requests that run on every resume. onCreate sets up an explode entry transition and placeholder
 * bar values. loadInfo fills the figures and decides how the team bar is scaled. loadText fills
 * the description text. Failed requests are logged and shown to the user in a dialog.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.transition.Explode
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.kongzue.dialog.v3.MessageDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityTuanduifenhongBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityTuanDuiFenHong : BaseActivity() {

    var binding: ActivityTuanduifenhongBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, because the window does not accept new
        // features once its content is set.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        val explode = Explode()
        explode.duration = 300;
        window.enterTransition = explode // 定义 Activity 的进入动画。
        //explode.setDuration 设置动画显示时长（毫秒）
        binding = DataBindingUtil.setContentView(this@ActivityTuanDuiFenHong, R.layout.activity_tuanduifenhong)
        // Placeholder values of 60/100 and 40/100 stay on screen until loadInfo replaces them.
        binding?.pb?.setMax(100)
        binding?.pb?.setProgress(60)

        binding?.pb1?.setMax(100)
        binding?.pb1?.setProgress(40)

    }

    override fun onResume() {
        super.onResume()
        // Both requests run again on every resume, so coming back to this screen refreshes the
        // data.
        loadInfo()
        loadText()

    }


    /**
     * Asks the dividend endpoint for the team numbers and writes them into the bound views. It
     * also rescales both progress bars from the reply.
     */
    fun loadInfo() {
        val map = AppUtils().baseParams()
        RetroFitUtils.api?.dividend(map)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")
                MessageDialog.show(this@ActivityTuanDuiFenHong, "加载失败", "确定")
            }

            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                binding?.tuanduimubiao?.text = response.body()?.jsonData?.target
                binding?.tuanduimubiaoxiaji?.text = response.body()?.jsonData?.directly_target
                // The indirect team target is always shown as 0. It is not taken from the reply.
                binding?.tuanduimubiaojianjie?.text = "0"
                binding?.dangqiantuandui?.text = response.body()?.jsonData?.now_nop
                binding?.dangqiantuanduixiaji?.text = response.body()?.jsonData?.direct_amount
                binding?.dangqiantuanduijianjie?.text = response.body()?.jsonData?.indirect_amount

                // These fields are strings and must parse as Int. For example, with direct_amount
                // "5" and directly_target "3", the bar uses target as its max and now_nop as its
                // progress. With "2" and "3", the bar is shown empty out of 100.
                if (response.body()?.jsonData?.direct_amount!!.toInt() >= response.body()?.jsonData?.directly_target!!.toInt()) {
                    binding?.pb?.setMax(response.body()?.jsonData?.target!!.toInt())
                    binding?.pb?.setProgress(response.body()?.jsonData?.now_nop!!.toInt())
                } else {
                    binding?.pb?.setMax(100)
                    binding?.pb?.setProgress(0)
                }
                binding?.jinri?.text = response.body()?.jsonData?.aim
                binding?.yijin?.text = response.body()?.jsonData?.real_num
                // The daily bar runs from 0 to aim. For example, aim "20" with real_num "5" fills
                // it a quarter.
                binding?.pb1?.setMax(response.body()?.jsonData?.aim!!.toInt())
                binding?.pb1?.setProgress(response.body()?.jsonData?.real_num!!.toInt())
            }
        })
    }

    /**
     * Fetches the text dictionary and shows only its dividend_text entry.
     */
    fun loadText() {
        val map = AppUtils().baseParams()
        RetroFitUtils.api?.textDict(map)?.enqueue(object : NetCallBack() {
            override fun onFailure(call: retrofit2.Call<UUData>, t: Throwable) {
                LogUtil.println("error ${t.message}")
                MessageDialog.show(this@ActivityTuanDuiFenHong, "加载失败", "确定")

            }

            override fun onSuccess(call: retrofit2.Call<UUData>, response: Response<UUData>) {

                binding?.textinfo?.text = response.body()?.jsonData?.dividend_text
            }

        })

    }


}
