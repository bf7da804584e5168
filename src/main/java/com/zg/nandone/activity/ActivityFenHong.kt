/*
 * Shows a dividend status screen: each time it resumes, it sends two requests built from the
 * shared base parameters, and fills the bound views from the replies. loadInfo sets the permanent
 * figure, the target and progress texts and the progress bar. loadText fills the explanatory text.
 * Either reply may arrive first because they write different views. Both invitation views open
 * ActivityYaoQin.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.kongzue.dialog.v3.MessageDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityFenhong1Binding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityFenHong : BaseActivity() {
    /**
     * Null until onCreate inflates the layout; every later access goes through safe calls.
     */
    var binding: ActivityFenhong1Binding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_fenhong1
        )

        binding?.yaoqin2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                anStartActivity(Intent(this@ActivityFenHong, ActivityYaoQin::class.java))
            }

        })

        // Does the same as the listener above, so both entry points lead to one screen.
        binding?.yaoqin1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                anStartActivity(Intent(this@ActivityFenHong, ActivityYaoQin::class.java))
            }

        })

    }

    fun loadText() {
        val map = AppUtils().baseParams()
        // If api is null, no request is sent and the text keeps its previous value.
        RetroFitUtils.api?.textDict(map)?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                binding?.textinfo?.setText(response.body()?.jsonData?.dividend_text)
            }

            // Logs the error and shows a blocking message with a single confirm button.
            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                MessageDialog.show(this@ActivityFenHong, "加载失败", "确定")
            }

        })

    }

    /**
     * Runs after onCreate and again on every return to the foreground, so the progress shown
     * updates after the user comes back from the invite screen.
     */
    override fun onResume() {
        super.onResume()
        loadInfo()
        loadText()
    }

    fun loadInfo() {
        val map = AppUtils().baseParams()
        RetroFitUtils.api?.dividend(map)?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {

                binding?.yongjiu?.setText(response.body()?.jsonData?.pd)

                var standard = response.body()?.jsonData?.standard

                // equals on a nullable String is false for a null standard, so a missing flag
                // takes the else branch.
                if (standard.equals("1")) {
                    binding?.weidadao?.setVisibility(View.GONE)
                    // A met standard always shows a full bar, whatever aim and real_num hold.
                    binding?.pb?.setMax(100)
                    binding?.pb?.setProgress(100)
                    binding?.baoshinum?.setText("邀请" + response.body()?.jsonData?.directly_target + "直接下级")
                    binding?.baoshinum1?.setText("邀请" + response.body()?.jsonData?.target + "团队成员")
                    binding?.jindu?.setText("已完成")
                    binding?.jindu1?.setText("已完成")
                } else {
                    binding?.baoshinum?.setText("邀请" + response.body()?.jsonData?.directly_target + "直接下级")
                    binding?.baoshinum1?.setText("邀请" + response.body()?.jsonData?.target + "团队成员")
                    // For example, direct_amount 3 and directly_target 5 give "进度 3 / 5".
                    binding?.jindu?.setText("进度 " + response.body()?.jsonData?.direct_amount + " / " + response.body()?.jsonData?.directly_target)
                    binding?.jindu1?.setText("进度 " + response.body()?.jsonData?.now_nop + " / " + response.body()?.jsonData?.target)

                    // Both counts must reach their targets; for example, 5 of 5 direct and 12 of
                    // 10 team members pass, while 4 of 5 fails whatever the team count.
                    if ((response.body()?.jsonData?.direct_amount?.toInt()!! >= response.body()?.jsonData?.directly_target?.toInt()!!)
                        && (response.body()?.jsonData?.now_nop?.toInt()!! >= response.body()?.jsonData?.target?.toInt()!!)
                    ) {
                        binding?.weidadao?.setVisibility(View.GONE)
                        // Here the bar measures real_num against aim instead of the fixed 0 to 100
                        // scale.
                        binding?.pb?.setMax(response.body()?.jsonData?.aim?.toInt()!!)
                        binding?.pb?.setProgress(response.body()?.jsonData?.real_num?.toInt()!!)
                    } else {
                        // weidadao is shown only when either target is still unmet, with the bar
                        // left empty.
                        binding?.weidadao?.setVisibility(View.VISIBLE)
                        binding?.pb?.setMax(100)
                        binding?.pb?.setProgress(0)
                    }
                }
            }

            override fun onFailure(call: Call<UUData?>, t: Throwable) {
                LogUtil.println("error " + t.message)
                MessageDialog.show(this@ActivityFenHong, "加载失败", "确定")
            }

        })
    }
}
