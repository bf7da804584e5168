/*
 * Lets a user reset their login password by phone. The huoquyanzhengma button checks the typed
 * number and asks the server for a verification code. When the server accepts, it starts a
 * 60-second countdown. The submit button checks the phone, the four-character code and the
 * matching passwords, then sends them with an MD5 digest of the new password. The single timer
 * field is shared between the code button and onDestroy, which cancels it.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.os.CountDownTimer
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.EncryptUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityXiugaiDenglumimaBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityXiuGaiDengLuMiMa : BaseActivity() {
    var binding: ActivityXiugaiDenglumimaBinding? = null
    /**
     * Built on the first tap of huoquyanzhengma and reused afterwards; it stays null until then,
     * so onDestroy's cancel does nothing if no code was ever requested.
     */
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_xiugai_denglumima)
        binding?.huoquyanzhengma?.setOnClickListener {
            // Creating the timer only once means repeated taps reuse one countdown rather than
            // stacking several that would compete over the button text.
            if (timer == null) {
                timer = object : CountDownTimer(60 * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Clickability is switched off on every tick, so the button stays locked
                        // until onFinish; with 45000 ms left the label shows 45.
                        binding?.huoquyanzhengma?.isClickable = false
                        binding?.huoquyanzhengma?.text = (millisUntilFinished / 1000).toString()
                    }

                    override fun onFinish() {
                        binding?.huoquyanzhengma?.isClickable = true
                        binding?.huoquyanzhengma?.text = "重新获取"
                    }
                }
            }
            // Spaces are removed before the length check, so a number typed as 138 0013 8000 still
            // counts as 11 characters.
            val tel = binding?.phone?.text?.toString()?.replace(" ", "")

            if (tel == null || tel.length != 11) {
                ToastUtils.show("请输入正确的手机号")
                return@setOnClickListener
            }
            val params = AppUtils().baseParams()
            params["tel"] = tel
            WaitDialog.show(this, "请稍候...")
            RetroFitUtils.getApi()?.returnVerifyCode(params)?.enqueue(object : NetCallBack() {
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    TipDialog.show(this@ActivityXiuGaiDengLuMiMa, "发送失败", TipDialog.TYPE.ERROR)
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    TipDialog.show(this@ActivityXiuGaiDengLuMiMa, "发送成功", TipDialog.TYPE.SUCCESS)
                    // The countdown starts only after a successful send; a failed request leaves
                    // the button usable for an immediate retry.
                    timer?.start()
                }
            })
        }
        binding?.submit?.setOnClickListener {
            val tel = binding?.phone?.text?.toString()?.replace(" ", "")
            val yanzhengma = binding?.yanzhengma?.text?.toString()?.replace(" ", "")
            val mima = binding?.mima?.text?.toString()?.replace(" ", "")
            val querenmima = binding?.querenmima?.text?.toString()?.replace(" ", "")
            if (tel == null || tel.length != 11) {
                ToastUtils.show("请输入正确的手机号")
                return@setOnClickListener
            }
            if (yanzhengma == null || yanzhengma.length != 4) {
                ToastUtils.show("请输入正确的验证码")
                return@setOnClickListener
            }

            // isNullOrEmpty lets mima be used as non-null for the hash below, and the equality
            // test also rejects a null or differing confirmation.
            if (mima.isNullOrEmpty() || mima != querenmima) {
                ToastUtils.show("请输入正确的密码")
                return@setOnClickListener
            }
            val params = AppUtils().baseParams()
            params["tel"] = tel
            params["vc"] = yanzhengma
            // Only the MD5 digest of the new password, as lowercase hex, is sent in new_password.
            params["new_password"] = EncryptUtils.encryptMD5ToString(mima).lowercase()
            RetroFitUtils.getApi()?.forgetPassword(
                    params
            )?.enqueue(object : NetCallBack() {
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    LogUtil.println("error " + t.message)
                    ToastUtils.show("网络链接失败 ")
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    ToastUtils.show("修改成功")
                    val jsonData = response.body()?.jsonData

                    // Either value is null when the body or its jsonData is missing, and it is
                    // handed to saveInfo unchanged.
                    saveInfo(jsonData?.app_key, jsonData?.uid)
                    // finish is posted to run 500 ms later instead of being called directly; if
                    // handler is null, nothing is posted.
                    handler?.postDelayed({ finish() }, 500L)
                }
            })
        }
        binding?.back?.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The code countdown stops with the screen
        timer?.cancel()
    }
}
