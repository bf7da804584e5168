/*
 * Resets a forgotten password: the user enters a phone number, asks for a verification code, then
 * submits the number, the code and a new password to the server. All three fields share this
 * activity as their TextWatcher, so every edit refreshes the clear icons and the submit button
 * state. The countdown timer is the shared state of this screen. It is created on the first code
 * request, started only after the server accepts that request, and cancelled in onDestroy.
 */
package com.zg.nandone.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.transition.Explode
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.EncryptUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityForgotBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.EaseEditTextUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class ActivityForgot : BaseActivity(), TextWatcher {

    var binding: ActivityForgotBinding? = null
    /**
     * Created by the first code-request click and reused by later ones, and set back to null in
     * onDestroy.
     */
    var timer: CountDownTimer? = null
    /**
     * Loaded in onCreate, and it must be assigned before any showRightDrawable call reads it, or
     * lateinit access throws.
     */
    private lateinit var clear: Drawable

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs after an edit in phone, code or password, because all three register this activity as
     * their watcher. It returns early while the binding is still null.
     */
    override fun afterTextChanged(s: Editable?) {
        val binding = binding ?: return
        EaseEditTextUtils.showRightDrawable(binding.phone, clear)
        EaseEditTextUtils.showRightDrawable(binding.code, clear)
        EaseEditTextUtils.showRightDrawable(binding.password, clear)
        setButtonEnable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置一个窗口特征
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        //为Activity窗口设置一个Explode动画器，并设置动画时长为300毫秒
        val explode = Explode()
        explode.duration = 300
        //设置Activity的进入动画
        window.enterTransition = explode

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot)
        binding?.phone?.addTextChangedListener(this)
        binding?.password?.addTextChangedListener(this)
        binding?.code?.addTextChangedListener(this)

        clear = resources.getDrawable(R.drawable.d_clear, null)

        EaseEditTextUtils.clearEditTextListener(binding!!.phone)
        EaseEditTextUtils.clearEditTextListener(binding!!.code)
        EaseEditTextUtils.clearEditTextListener(binding!!.password)
        EaseEditTextUtils.showRightDrawable(binding!!.phone, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.code, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.password, clear)

        setButtonEnable()
        binding?.huoquyanzhengma?.setOnClickListener {

            if (timer == null) {
                // Counts down 60 s in 1 s ticks, and integer division turns the remaining
                // milliseconds into seconds, so 45300 ms shows "45". The button stays unclickable
                // while ticking and becomes clickable again in onFinish.
                timer = object : CountDownTimer(60 * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        binding?.huoquyanzhengma?.isClickable = false;
                        binding?.huoquyanzhengma?.text = (millisUntilFinished / 1000).toString()
                    }

                    override fun onFinish() {
                        binding?.huoquyanzhengma?.isClickable = true;
                        binding?.huoquyanzhengma?.text = "重新获取"
                    }
                }
            }
            // Spaces are stripped before the 11-character check, so an 11-digit number typed in
            // spaced groups still passes.
            var phone = binding?.phone?.text?.toString()?.replace(" ", "")
            if (phone == null || phone.length != 11) {
                ToastUtils.show("请输入正确的手机号")
                return@setOnClickListener
            }
            val baseParams = AppUtils().baseParams()
            baseParams.put("tel", phone)
            WaitDialog.show(this@ActivityForgot, "请稍候...")
            RetroFitUtils.api?.returnVerifyCode(baseParams)?.enqueue(object : NetCallBack() {
                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    TipDialog.show(
                        this@ActivityForgot,
                        "发送成功",
                        TipDialog.TYPE.SUCCESS
                    )
                    // The countdown starts only after a successful send, so a failed request
                    // leaves the button clickable for a retry.
                    timer?.start()
                }

                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    TipDialog.show(this@ActivityForgot, "发送失败", TipDialog.TYPE.ERROR)
                }
            })

        }

        // Submit is enabled only when setButtonEnable allows it, and the values sent here are read
        // fresh from the fields at click time.
        binding?.submit?.setOnClickListener {
            val params = AppUtils().baseParams()
            params["tel"] = binding!!.phone.text.toString().replace(" ", "")
            params["vc"] = binding!!.code.text.toString()
            // The server receives the lowercase hex MD5 digest of the typed password rather than
            // the plain text.
            params["new_password"] = EncryptUtils.encryptMD5ToString(binding!!.password.text.toString()).lowercase()
            RetroFitUtils.api?.forgetPassword(params)?.enqueue(object : NetCallBack() {
                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    ToastUtils.show("网络链接失败 ")
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    ToastUtils.show("修改成功")
                    // On success the returned app_key and uid go to saveInfo, and the screen
                    // closes 500 ms later, which leaves the success toast visible first.
                    saveInfo(response.body()?.jsonData?.app_key, response.body()?.jsonData?.uid)
                    handler?.postDelayed({ finish() }, 500L)
                }
            })
        }

        binding?.back?.setOnClickListener {
            finish()
        }
    }

    /**
     * Enables submit only when the phone text is exactly 11 characters, the password is non-empty
     * and the code is exactly 4 characters. Spaces in the phone count toward the 11 here.
     */
    fun setButtonEnable() {
        var phone = binding?.phone?.text?.toString()
        var password = binding?.password?.text?.toString()
        var code = binding?.code?.text?.toString()

        binding?.submit?.isEnabled =
            phone?.length == 11 && !password.isNullOrEmpty() && code?.length == 4
    }

    /**
     * Cancelling stops further ticks from writing to this activity's views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
    }
}
