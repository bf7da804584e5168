/*
 * Binds a phone number to the account identified by the "openid" extra, in two network steps. The
 * phone field's watcher keeps the digits grouped with spaces, and both buttons strip those spaces
 * before sending. The first button requests a verification code; its reply decides through needYao
 * whether the yaoqingma field is required and starts the shared resend countdown. The submit
 * button then sends phone, code, openid and yaoqingma to userWxRegister, stores the returned key
 * and uid, and opens ActivityAppHome.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityBingShoujihaoBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import androidx.databinding.DataBindingUtil
import retrofit2.Call
import retrofit2.Response

class ActivityBangDingShouJiHao : BaseActivity() {

    var binding: ActivityBingShoujihaoBinding? = null

    /**
     * Created on the first code request and reused afterwards, so repeated clicks restart one
     * countdown.
     */
    var timer: CountDownTimer? = null

    /**
     * Set only by the verification-code reply, so it stays false until a code has been requested
     * successfully.
     */
    var needYao = false

    var openid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityBingShoujihaoBinding>(this, R.layout.activity_bing_shoujihao)
        // The submit handler later uses openid with a non-null assertion, which holds only because
        // of the early return below.
        openid = intent.getStringExtra("openid")

        if (openid == null) {
            startActivity(Intent(this, ActivityLoginTwo::class.java))
            finish()
            return
        }

        // Formats the phone number as "xxx xxxx xxxx", at most 13 characters
        binding?.phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // setText inside this method fires the watcher again, so every branch must reach a
            // fixed point on the already formatted text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    return
                }
                val builder = StringBuilder(s.toString())

                // Pasting "1381234567890" (13 digits) truncates it to "1381234567890".substring(0,
                // 13) and moves the cursor to the end; the resulting setText re-enters this
                // method.
                if (builder.length > 13) {
                    binding?.phone?.setText(builder.substring(0, 13))
                    binding?.phone?.setSelection(13)
                    return
                }

                // When a character is added (before == 0), "138" becomes "138 ", and "138 1234"
                // becomes "138 1234 ".
                if (before == 0 && (builder.length == 3 || builder.length == 8)) {
                    builder.append(' ')
                }
                // When a character is deleted (before == 1) from "138 1", the text becomes "138 "
                // and its trailing space is dropped, giving "138".
                if (before == 1 && (builder.length == 4 || builder.length == 9)) {
                    builder.deleteCharAt(builder.length - 1)
                }
                // This catches a digit typed directly after the third or seventh digit, so "1381"
                // becomes "138 1".
                if ((builder.length == 4 || builder.length == 9) && builder[builder.length - 1] != ' ') {
                    builder.insert(builder.length - 1, ' ')
                }
                // Comparing before writing stops the watcher from calling setText on text it has
                // already formatted.
                if (builder.toString() != s.toString()) {
                    binding?.phone?.setText(builder.toString())
                    binding?.phone?.setSelection(builder.toString().length)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding?.huoquyanzhengma?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (timer == null) {
                    timer = object : CountDownTimer(60000, 1000) {
                        // Remaining time is shown in whole seconds; 59400 ms displays "59". The
                        // button is also made unclickable here.
                        override fun onTick(millisUntilFinished: Long) {
                            binding?.huoquyanzhengma?.setClickable(false)
                            binding?.huoquyanzhengma?.setText((millisUntilFinished / 1000).toString())
                        }

                        override fun onFinish() {
                            binding?.huoquyanzhengma?.setClickable(true)
                            binding?.huoquyanzhengma?.setText("重新获取")
                        }
                    }
                }
                // Removing the spaces turns "138 1234 5678" into the 11 digits that the length
                // check expects.
                val phone = binding?.phone?.text?.toString()?.replace(" ", "")

                if (phone == null || phone.length != 11) {
                    ToastUtils.show("请输入正确的手机号")
                    return
                }
                val map = AppUtils().baseParams()
                map["tel"] = phone
                WaitDialog.show(this@ActivityBangDingShouJiHao, "请稍候...")
                RetroFitUtils.api?.returnVerifyCode(map)
                    ?.enqueue(object : NetCallBack() {
                        override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                            TipDialog.show(
                                this@ActivityBangDingShouJiHao,
                                "发送成功",
                                TipDialog.TYPE.SUCCESS
                            )
                            val data = response.body()?.jsonData
                            // Any value other than "1", including a missing body, shows both
                            // yaoqingma views and makes yaoqingma required.
                            if (data?.is_register == "1") {
                                binding?.yaoqingma?.visibility = View.GONE
                                binding?.yaoqingma1?.visibility = View.GONE
                                needYao = false
                            } else {
                                binding?.yaoqingma?.visibility = View.VISIBLE
                                binding?.yaoqingma1?.visibility = View.VISIBLE
                                needYao = true
                            }
                            // The countdown runs only after a successful send, so a failed request
                            // leaves the button clickable.
                            timer?.start()
                        }

                        override fun onFailure(call: Call<UUData>, t: Throwable) {
                            TipDialog.show(
                                this@ActivityBangDingShouJiHao,
                                "发送失败",
                                TipDialog.TYPE.ERROR
                            )
                        }
                    })
            }
        })
        binding?.submit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val phone = binding?.phone?.text?.toString()?.replace(" ", "")
                val yaoqingma = binding?.yaoqingma?.text?.toString()
                val code = binding?.code?.text?.toString()
                // When needYao is false, an empty yaoqingma still passes the completeness check
                // below and is sent as share_code.
                if (needYao) {
                    if (yaoqingma == "" || yaoqingma == null) {
                        ToastUtils.show("请填写邀请码")
                        return
                    }
                }
                // The code must be exactly 4 characters, and the phone must be 11 characters once
                // its spaces are removed.
                if (phone == null || phone.length != 11 || yaoqingma == null || code == null || code.length != 4) {
                    ToastUtils.show("请填写完整")
                    return
                }
                val map = AppUtils().baseParams()
                map["tel"] = phone
                map["vc"] = code
                map["openid"] = openid!!
                map["share_code"] = yaoqingma
                RetroFitUtils.api?.userWxRegister(map)
                    ?.enqueue(object : NetCallBack() {
                        override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                            // Either value may be null if the body or jsonData is missing, and
                            // both are passed to saveInfo unchecked.
                            val appKey = response.body()?.jsonData?.app_key
                            val uid = response.body()?.jsonData?.uid
                            saveInfo(appKey, uid)
                            startActivity(Intent(this@ActivityBangDingShouJiHao, ActivityAppHome::class.java))
                        }

                        override fun onFailure(call: Call<UUData>, t: Throwable) {
                            ToastUtils.show("提交失败 ${t.message}")
                        }

                    })
            }
        })
    }
}
