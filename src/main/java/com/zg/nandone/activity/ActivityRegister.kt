/*
 * Drives a registration screen where four text fields share one TextWatcher, which refreshes their
 * clear icons and enables submit only when every input passes its length check. The code button
 * checks the phone and asks the server to send a verification code through RetroFitUtils. Once the
 * server confirms, a 60-second countdown starts that blocks repeat requests. Submit hashes the
 * password with MD5, posts the registration, stores the returned app_key and uid through saveInfo,
 * and opens ActivitySetUserInfo. The countdown timer is shared state: it is built on the first
 * click and cancelled in onDestroy.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.transition.Explode
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.EncryptUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityRegisterBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.EaseEditTextUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

/**
 * 注册
 */
class ActivityRegister : BaseActivity(), TextWatcher {

    /**
     * Null until setContentView runs in onCreate; the text callbacks read it, so afterTextChanged
     * returns early while it is null.
     */
    var binding: ActivityRegisterBinding? = null

    /**
     * Loaded once in onCreate; every showRightDrawable call reuses this one Drawable instance for
     * all four fields.
     */
    private var clear: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content transitions must be requested before setContentView, so this call comes first;
        // the Explode then plays as a 300 ms enter animation.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val explode = Explode().apply { duration = 300 }
        window.enterTransition = explode
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register)

        // The activity itself watches all four fields, so any edit to any of them re-runs
        // afterTextChanged.
        binding?.phone?.addTextChangedListener(this)
        binding?.password?.addTextChangedListener(this)
        binding?.code?.addTextChangedListener(this)
        binding?.yqm?.addTextChangedListener(this)

        clear = resources.getDrawable(R.drawable.d_clear, null)

        EaseEditTextUtils.clearEditTextListener(binding!!.phone)
        EaseEditTextUtils.clearEditTextListener(binding!!.code)
        EaseEditTextUtils.clearEditTextListener(binding!!.password)
        EaseEditTextUtils.clearEditTextListener(binding!!.yqm)

        EaseEditTextUtils.showRightDrawable(binding!!.phone, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.code, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.password, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.yqm, clear)

        binding?.huoquyanzhengma?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Built only on the first click and reused afterwards; with 60000 ms total and
                // 1000 ms steps, the label shows the remaining whole seconds once per second.
                if (timer == null) {
                    timer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Clickability is cleared on each tick and restored in onFinish, so
                            // the button cannot send another request during the countdown.
                            binding?.huoquyanzhengma?.isClickable = false
                            binding?.huoquyanzhengma?.text = (millisUntilFinished / 1000).toString()
                        }

                        override fun onFinish() {
                            binding?.huoquyanzhengma?.isClickable = true
                            binding?.huoquyanzhengma?.text = "重新获取"
                        }
                    }
                }

                // Spaces are stripped before the check, so a formatted entry such as 138 0013 8000
                // still counts as 11 characters.
                val phone = binding?.phone?.text?.toString()?.replace(" ", "")
                println("zzz " + phone)
                if (phone == null || phone.length != 11) {

                    ToastUtils.show("请输入正确的手机号")
                    return

                }

                val params = AppUtils().baseParams()
                params["tel"] = phone
                params["register"] = "x"
                WaitDialog.show(this@ActivityRegister, "请稍候...");
                RetroFitUtils.getApi()?.returnVerifyCode(params)?.enqueue(object : NetCallBack() {
                    override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                        TipDialog.show(this@ActivityRegister, "发送成功", TipDialog.TYPE.SUCCESS);
                        // The countdown starts only after a successful send; a failed request
                        // leaves the button clickable right away.
                        timer?.start()
                    }

                    override fun onFailure(call: Call<UUData>, t: Throwable) {
                        println("zzz " + t.message)
                        TipDialog.show(this@ActivityRegister, "发送失败", TipDialog.TYPE.ERROR);
                    }
                })


            }
        })

        binding?.back?.setOnClickListener {
            finish()
        }

        binding?.submit?.setOnClickListener {
            try {


                val phone = binding?.phone?.text?.toString()
                val code = binding?.code?.text?.toString()
                val yqm = binding?.yqm?.text?.toString()
                val password = binding?.password?.text?.toString()
                // The hash is computed before validation, and only this lowercase hex digest is
                // sent under password, not the typed text.
                val md5 = EncryptUtils.encryptMD5ToString(password).lowercase()

                // The checks run in this order, so only the first failing field's message is
                // shown, even when several fields are wrong.
                if (yqm.isNullOrEmpty()) {

                    ToastUtils.show("请填写邀请码")
                    return@setOnClickListener
                }

                if (md5.isNullOrEmpty()) {

                    ToastUtils.show("请填写密码")
                    return@setOnClickListener

                }

                if (phone.isNullOrEmpty()) {

                    ToastUtils.show("请填写电话")
                    return@setOnClickListener

                }

                // The code must be exactly four characters, the same rule setButtonEnable uses.
                if (code.isNullOrEmpty() || code.length != 4) {

                    ToastUtils.show("请填写验证码")
                    return@setOnClickListener

                }

                val params = AppUtils().baseParams()
                params["tel"] = phone
                params["share_code"] = yqm
                params["vc"] = code
                params["password"] = md5
                WaitDialog.show(this, "");
                RetroFitUtils.getApi()?.register(params)?.enqueue(object : NetCallBack() {
                    override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                        TipDialog.show(this@ActivityRegister, "提交成功", TipDialog.TYPE.SUCCESS);


                        // Stores the credentials before navigating; if the body or jsonData is
                        // null, saveInfo receives null values.
                        saveInfo(
                            response.body()?.jsonData?.app_key,
                            response.body()?.jsonData?.uid
                        )
                        var intent = Intent(this@ActivityRegister, ActivitySetUserInfo::class.java)
                        // Hands loginType 2 to ActivitySetUserInfo, together with the yqm text
                        // under yaoqinma and the unstripped phone under tel.
                        intent.putExtra("loginType", 2)
                        intent.putExtra("yaoqinma", yqm)
                        intent.putExtra("tel", phone)
                        anStartActivity(intent)

                    }

                    override fun onFailure(call: Call<UUData>, t: Throwable) {
                        LogUtil.println("error " + t.message)
                        TipDialog.show(this@ActivityRegister, "提交失败", TipDialog.TYPE.ERROR);
                    }

                })
            } catch (e: Exception) {
                // An exception thrown while building or sending the request shows the same failure
                // tip as a network failure.
                LogUtil.println("error " + e.message)
                TipDialog.show(this@ActivityRegister, "提交失败", TipDialog.TYPE.ERROR);
            }
        }

        // Runs once so submit starts disabled on an empty form.
        setButtonEnable()

    }

    var timer: CountDownTimer? = null


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from writing to the views of a destroyed activity.
        if (timer != null) {

            timer!!.cancel()
            timer = null

        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    /**
     * Example: phone 13800138000 (11 characters), any password, code 1234 and a non-empty yqm
     * enable submit, while a 10-character phone keeps it disabled. Spaces are not stripped here,
     * so a phone typed with spaces fails the length check.
     */
    fun setButtonEnable() {

        val phone = binding?.phone?.text?.toString()
        val password = binding?.password?.text?.toString()
        val code = binding?.code?.text?.toString()
        val yqm = binding?.yqm?.text?.toString()

        if (phone?.length == 11 && !password.isNullOrEmpty() && code?.length == 4 && !yqm.isNullOrEmpty()) {

            binding?.submit?.setEnabled(true)

        } else {

            binding?.submit?.setEnabled(false)

        }

    }

    /**
     * All four fields are refreshed, not just the edited one, because the Editable passed in does
     * not say which field changed.
     */
    override fun afterTextChanged(s: Editable?) {

        if (binding == null) {

            return

        }

        EaseEditTextUtils.showRightDrawable(binding!!.phone, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.code, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.password, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.yqm, clear)
        setButtonEnable()

    }

}
