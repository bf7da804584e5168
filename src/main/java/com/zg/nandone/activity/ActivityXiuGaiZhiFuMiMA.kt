/*
 * Lets the user set a payment password in two steps: request an SMS verification code for an
 * 11-character phone number, then submit the phone, the code and a 6-character password that must
 * match its confirmation. Both buttons read the same phone field, strip its spaces and call the
 * API asynchronously through NetCallBack. One CountDownTimer, shared by the request button and
 * onDestroy, locks the request button for 60 seconds after a successful send and shows the seconds
 * left. After a successful submission the screen closes half a second later.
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
import com.zg.nandone.databinding.ActivityXiugaiMimaBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

class ActivityXiuGaiZhiFuMiMA : BaseActivity() {
    /**
     * Assigned in onCreate; every view access goes through safe calls on this nullable binding.
     */
    var binding: ActivityXiugaiMimaBinding? = null
    /**
     * Created on the first tap of the code button and reused for every later request.
     */
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_xiugai_mima)
        binding?.huoquyanzhengma?.setOnClickListener {
            // Building the timer only when it is null keeps a single timer, so later sends restart
            // the same countdown instead of stacking new ones.
            if (timer == null) {
                timer = object : CountDownTimer(60000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        binding?.huoquyanzhengma?.isClickable = false
                        // Shows whole seconds left: 45,300 ms remaining gives 45, because the
                        // division truncates.
                        binding?.huoquyanzhengma?.text = (millisUntilFinished / 1000).toString()
                    }

                    // Makes the button clickable again and changes its label so the user can ask
                    // for another code.
                    override fun onFinish() {
                        binding?.huoquyanzhengma?.isClickable = true
                        binding?.huoquyanzhengma?.text = "重新获取"
                    }
                }
            }
            // Spaces are removed before the length check, so a number typed in groups with spaces
            // still counts as 11 characters.
            val phone = binding?.phone?.text?.toString()?.replace(" ", "")
            // A null phone compares false here, so a missing field falls through to the error
            // toast.
            if (phone?.length == 11) {
                val params = AppUtils().baseParams()
                params["tel"] = phone
                WaitDialog.show(this, "请稍候...")
                RetroFitUtils.getApi()?.let {
                    it.returnVerifyCode(params)?.enqueue(object : NetCallBack() {
                        override fun onFailure(call: Call<UUData?>, t: Throwable) {
                            TipDialog.show(this@ActivityXiuGaiZhiFuMiMA, "发送失败", TipDialog.TYPE.ERROR)
                        }

                        override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                            TipDialog.show(this@ActivityXiuGaiZhiFuMiMA, "发送成功", TipDialog.TYPE.SUCCESS)
                            // The countdown starts only after a successful response, so a failed
                            // send leaves the button usable.
                            timer?.start()
                        }
                    })
                }
            } else {
                ToastUtils.show("请输入正确的手机号")
            }

        }
        binding?.submit?.setOnClickListener {
            val phone = binding?.phone?.text?.toString()?.replace(" ", "")
            val yanzhengma = binding?.yanzhengma?.text?.toString()?.replace(" ", "")
            val mima = binding?.mima?.text?.toString()?.replace(" ", "")
            val querenmima = binding?.querenmima?.text?.toString()?.replace(" ", "")
            // Checks run in this order: phone length, code length, password length, confirmation.
            // The first failing check shows its own toast, and no request is sent.
            if (phone?.length == 11) {
                if (yanzhengma?.length == 4) {
                    if (mima?.length == 6) {
                        if (mima == querenmima) {
                            val params = AppUtils().baseParams()
                            params["tel"] = phone
                            params["vc"] = yanzhengma
                            // The password is sent as the lowercase hex MD5 digest of the six
                            // characters, not as the typed text.
                            params["pay_psw"] = EncryptUtils.encryptMD5ToString(mima)
                                .lowercase(Locale.getDefault())
                            RetroFitUtils.getApi()?.let {
                                it.settingPayPassword(params)?.enqueue(object : NetCallBack() {
                                    override fun onFailure(call: Call<UUData?>, t: Throwable) {
                                        LogUtil.println("error " + t.message)
                                        // Shows the throwable's message as the toast.
                                        ToastUtils.show(t.message)
                                    }

                                    override fun onSuccess(call: Call<UUData?>, response: Response<UUData?>) {
                                        ToastUtils.show("修改成功")
                                        // The 500 ms delay lets the success toast show before the
                                        // activity closes.
                                        handler?.postDelayed({
                                            finish()
                                        }, 500)
                                    }
                                })
                            }

                        } else {
                            ToastUtils.show("请输入正确的密码")
                        }
                    } else {
                        ToastUtils.show("请输入正确的支付密码")
                    }
                } else {
                    ToastUtils.show("请输入正确的验证码")
                }
            } else {
                ToastUtils.show("请输入正确的手机号")
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The code countdown stops with the screen
        timer?.cancel()
    }
}
