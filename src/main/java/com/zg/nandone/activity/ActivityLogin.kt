/*
 * Drives the login screen. Two tabs switch between phone-plus-password entry and
 * phone-plus-SMS-code entry. The submit button is enabled only when the active tab's fields are
 * filled and the agreement box is ticked. Every text change, checkbox change and tab change ends
 * in setButtonEnable, which reads loginType, so that field must be updated before the button is
 * re-evaluated. Password login first asks the server for its time and derives a hashed password
 * from it before calling login; code login calls verifyLogin and may branch into an invite-code
 * registration. One shared CountDownTimer throttles code requests and is cancelled in onDestroy.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation

import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.toast.ToastUtils
import com.kongzue.dialog.v3.InputDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityLoginBinding
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.EaseEditTextUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import com.zg.nandone.utils.UserInfo

import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Response

/**
 * Registered as the TextWatcher of the phone, password and code fields, so afterTextChanged runs
 * for edits in any of them.
 */
class ActivityLogin : BaseActivity(), TextWatcher {

    /**
     * Null until setContentView in onCreate; afterTextChanged checks it for null, while most other
     * methods force-unwrap it and assume onCreate has already run.
     */
    var binding: ActivityLoginBinding? = null
    /**
     * Trailing clear icon passed to showRightDrawable for all three fields; it is loaded in
     * onCreate before the first showRightDrawable calls.
     */
    private var clear: Drawable? = null


    /**
     * List order sets the tab positions: position 0 is the password form and position 1 the code
     * form, matching the values that loginType and login() compare against.
     */
    var tabList = mutableListOf<String>("密码登录", "验证码登录");
    /**
     * 0 for password login, 1 for code login; only the tab listener writes it, and changeTab and
     * setButtonEnable read it.
     */
    var loginType = 0
    /**
     * Created on the first tap of huoquyanzhengma and reused afterwards; it is started only after
     * a code has been sent successfully.
     */
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later step in onCreate dereferences binding, so the layout must be inflated first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding!!.phone.addTextChangedListener(this)
        binding!!.password.addTextChangedListener(this)
        binding!!.code.addTextChangedListener(this)



        binding!!.register.setOnClickListener {
           startActivity(Intent(this, ActivityRegister::class.java),  ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())
        }

        // Requests an SMS code for the phone number. The countdown begins only when the request
        // succeeds, so after a failed send the button stays usable at once.
        binding!!.huoquyanzhengma.setOnClickListener {

            if (timer == null) {
                // Runs for 60 000 ms with a tick every 1000 ms, so the label shows the remaining
                // whole seconds while the button ignores taps; onFinish makes it clickable again.
                timer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (binding != null && binding!!.huoquyanzhengma != null) {
                            binding!!.huoquyanzhengma.setClickable(false)
                        }
                        if (binding != null && binding!!.huoquyanzhengma != null) {
                            binding!!.huoquyanzhengma.setText((millisUntilFinished / 1000).toString())
                        }
                    }

                    override fun onFinish() {
                        if (binding != null && binding!!.huoquyanzhengma != null) {
                            binding!!.huoquyanzhengma.setClickable(true)
                        }
                        if (binding != null && binding!!.huoquyanzhengma != null) {
                            binding!!.huoquyanzhengma.setText("重新获取")
                        }
                    }
                }
            }
            // Spaces are stripped before the check for exactly 11 characters, so a number typed
            // with spaces between digit groups still passes.
            val phone = binding?.phone?.text?.toString()?.replace(" ", "")
            if (phone == null || phone.length != 11) {
                ToastUtils.show("请输入正确的手机号")
                return@setOnClickListener
            }
            val map: MutableMap<String, String> = AppUtils().baseParams()
            map["tel"] = phone
            WaitDialog.show(this, "请稍候...")
            RetroFitUtils.api?.returnVerifyCode(map)
                    ?.enqueue(object : NetCallBack() {
                        override fun onSuccess(
                                call: Call<UUData>,
                                response: Response<UUData>
                        ) {
                            TipDialog.show(this@ActivityLogin, "发送成功", TipDialog.TYPE.SUCCESS);
                            // While the countdown runs, setClickable(false) blocks a second
                            // request; after onFinish, the next successful send restarts this same
                            // timer object.
                            timer?.start()
                        }

                        override fun onFailure(call: Call<UUData>, t: Throwable) {
                            TipDialog.show(this@ActivityLogin, "发送失败", TipDialog.TYPE.ERROR);
                        }
                    })
        }

        // WeChat login; shakes the agreement row if it has not been accepted
        binding!!.vchat.setOnClickListener {
            // A null binding or check makes this comparison false, so the WeChat request still
            // goes ahead; only an explicitly unchecked box blocks it.
            if (binding?.check?.isChecked == false) {
                // Slides the agreement row from +10 to -10 pixels. At 100 ms per pass with 3
                // reverse repeats, that gives four passes, about 400 ms of shaking.
                val animation = TranslateAnimation(10f, -10f, 0f, 0f)
                animation.interpolator = OvershootInterpolator()
                animation.duration = 100
                animation.repeatCount = 3
                animation.repeatMode = Animation.REVERSE
                binding?.checkLayout?.startAnimation(animation)
                return@setOnClickListener
            }
            WaitDialog.show(this, "")
            // The API object is created and registered on every tap. sendReq hands the
            // authorization request to WeChat, and nothing in this class handles the reply.
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, ZApp.appId, true)
            iwxapi.registerApp(ZApp.appId)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            iwxapi.sendReq(req)
        }

        binding!!.forgot.setOnClickListener {
            startActivity(Intent(this, ActivityForgot::class.java),  ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())

        }
        //设置editText的尾部图标
        clear = resources.getDrawable(R.drawable.d_clear, null)

        //添加EditText图标点击监听
        EaseEditTextUtils.clearEditTextListener(binding!!.phone)
        EaseEditTextUtils.clearEditTextListener(binding!!.code)
        EaseEditTextUtils.clearEditTextListener(binding!!.password)


        // Called once here to set the initial icon state; afterTextChanged repeats these three
        // calls on every edit.
        EaseEditTextUtils.showRightDrawable(binding!!.phone, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.code, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.password, clear)



        // Ticking or unticking the agreement box re-evaluates the submit button, because agreement
        // is part of both enable conditions.
        binding!!.check.setOnCheckedChangeListener { compoundButton, isChecked -> setButtonEnable() }

        // Tabs are added in tabList order, so their positions match the loginType values.
        for (tabTitle in tabList) {
            val tab: XTabLayout.Tab? = binding!!.xtablayout.newTab()
            tab!!.text = tabTitle
            binding!!.xtablayout.addTab(tab)
        }

        binding!!.xtablayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // loginType is updated before changeTab and setButtonEnable because both of them
                // read it.
                loginType = tab!!.getPosition()
                changeTab()
                setButtonEnable()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
                // Reselecting the current tab repeats the same update, which only re-applies the
                // same visibility and enable state.
                onTabSelected(tab)
            }

        })

        // changeTab runs once here with loginType still 0, so the password form is visible before
        // any tab event arrives.
        setText()
        changeTab()
        finishOtherActivities()


        binding!!.submit.setOnClickListener {
            login()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen returns to the foreground, including coming back from the
        // register or forgot screens, so the uid and token held in UserInfo are blanked whenever
        // this screen is shown.
        clearInfo()
    }

    fun clearInfo(){
        UserInfo.uid = ""
        UserInfo.token = ""
    }

    /**
     * Chooses the flow from the tab position read directly from xtablayout rather than from
     * loginType; any other index does nothing.
     */
    fun login() {
        val apiMap: MutableMap<String, String> = AppUtils().baseParams()
        val index: Int? = binding?.xtablayout?.getSelectedTabPosition()

        if (index == 0) {
            val phone = binding?.phone?.text?.toString()
            println("zzzz $phone")
            val pas = binding?.password?.text?.toString()
            // This phone text is not stripped of spaces, so it must be exactly 11 characters as
            // typed.
            if (phone == null || phone.length != 11) {
                ToastUtils.show("请填写正确的手机号")
                return
            }
            if (pas=="" || pas == null) {
                ToastUtils.show("请填写密码")
                return
            }

            // Fetches the server time first, because the password hash sent to login embeds the
            // server's month, minute and year.
            RetroFitUtils.api?.getTime(apiMap)?.enqueue(object : NetCallBack() {
                // Routes by the body's rsc: 0 goes to onSuccess, and any other value or a missing
                // body goes to onFailure with a "status error" throwable.
                override fun onResponse(call: Call<UUData>, response: Response<UUData>) {
                    if (response.body()?.rsc == 0) {
                        onSuccess(call, response)
                    } else {
                        onFailure(call, Throwable("status error"))
                    }
                }

                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    if (response.body()?.jsonData?.time != null) {
                        // The server time is multiplied by 1000, so it is treated as seconds since
                        // the epoch and turned into milliseconds for the Date.
                        val date: Date =
                                TimeUtils.millis2Date(response.body()?.jsonData!!.time!!.toLong()*1000)

                        // Calendar.getInstance uses the device's default time zone, so the month,
                        // minute and year fields come from local time.
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        // The password is MD5-hashed twice, each time as lowercase hex, which
                        // gives a 32-character doubleMd5.
                        val passwordMd5: String = EncryptUtils.encryptMD5ToString(pas).lowercase()
                        val doubleMd5 =
                                EncryptUtils.encryptMD5ToString(passwordMd5).lowercase()
                        val month = (calendar[Calendar.MONTH] + 1)
                        val minute = calendar[Calendar.MINUTE]
                        // The month is made 1-based, and neither it nor the minute is zero-padded.
                        // Month 3 and minute 5 give "35", and month 12 and minute 40 give "1240";
                        // doubleMd5 and the four-digit year follow.
                        val sourcePass = "" + month + minute + doubleMd5 + calendar[Calendar.YEAR]
                        // The final value is SHA-256 of doubleMd5 concatenated with sourcePass, so
                        // doubleMd5 appears twice in the hashed input. The 64-character lowercase
                        // hex result is sent as psw_enc.
                        val encryptPass =
                                EncryptUtils.encryptSHA256ToString(doubleMd5 + sourcePass).lowercase()


                        val map: MutableMap<String, String> = AppUtils().baseParams()
                        map["tel"] = phone
                        map["psw_enc"] = encryptPass
                        RetroFitUtils.api?.login(map)?.enqueue(object : NetCallBack() {
                            // Applies the same rsc check as the time request; only rsc 0 counts as
                            // success.
                            override fun onResponse(call: Call<UUData>, response: Response<UUData>) {
                                if (response.body()?.rsc == 0) {
                                    onSuccess(call, response)
                                } else {
                                    onFailure(call, Throwable("status error"))
                                }
                            }

                            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                                WaitDialog.dismiss()
                                ToastUtils.show("登录成功")
                                // app_key and uid may be null if the body lacks them; they are
                                // passed to saveInfo unchanged.
                                saveInfo(
                                        response.body()?.jsonData?.app_key,
                                        response.body()?.jsonData?.uid
                                )
                                startActivity(Intent(this@ActivityLogin, ActivityAppHome::class.java))
                            }

                            override fun onFailure(call: Call<UUData>, t: Throwable) {
                                TipDialog.show(this@ActivityLogin, "登录失败", TipDialog.TYPE.ERROR);
                            }
                        })
                    } else {
                        // A response with rsc 0 but no time value also ends as a login failure,
                        // and login is never called.
                        TipDialog.show(this@ActivityLogin, "登录失败", TipDialog.TYPE.ERROR);
                    }
                }

                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    TipDialog.show(this@ActivityLogin, "登录失败", TipDialog.TYPE.ERROR);
                }
            })
        } else if (index == 1) {
            val phone = binding?.phone?.text?.toString()
            println("zzzz $phone")
            val code = binding?.code?.text?.toString()
            // Code login needs an 11-character phone and a code of exactly 4 characters; failing
            // either shows one combined message.
            if (phone == null || phone.length != 11 || code == null || code.length != 4) {
                ToastUtils.show("请填写完整的信息")
                return
            }
            WaitDialog.show(this, "")
            apiMap["tel"] = phone
            apiMap["vc"] = code
            RetroFitUtils.api?.verifyLogin(apiMap)?.enqueue(object : NetCallBack() {
                override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                    // A non-null tel in the reply leads into the invite-code registration path. A
                    // null tel takes the direct path that saves credentials and opens the home
                    // screen.
                    if (response.body()?.jsonData?.tel != null) {
                        WaitDialog.dismiss()
                        InputDialog.show(this@ActivityLogin, "请输入邀请码", "", "确定", "取消")
                                .setOnOkButtonClickListener { baseDialog, v, text ->
                                    if (text != "") {
                                        // A fresh parameter map shadows the outer apiMap, so the
                                        // tel and vc entries from the verifyLogin call are not
                                        // carried into verifyRegister.
                                        val apiMap: MutableMap<String, String> = AppUtils().baseParams()
                                        apiMap["tel"] = phone
                                        apiMap["share_code"] = text
                                        RetroFitUtils.api?.verifyRegister(apiMap)
                                                ?.enqueue(object : NetCallBack() {
                                                    override fun onSuccess(
                                                            call: Call<UUData>,
                                                            response: Response<UUData>
                                                    ) {
                                                        TipDialog.show(
                                                                this@ActivityLogin, "提交成功", TipDialog.TYPE.SUCCESS
                                                        )
                                                        saveInfo(
                                                                response.body()?.jsonData?.app_key,
                                                                response.body()?.jsonData?.uid
                                                        )
                                                        anStartActivity(
                                                                Intent(
                                                                        this@ActivityLogin,
                                                                        ActivityAppHome::class.java
                                                                )
                                                        )
                                                    }

                                                    override fun onFailure(
                                                            call: Call<UUData>,
                                                            t: Throwable
                                                    ) {
                                                        LogUtil.println("error " + t.message)
                                                        TipDialog.show(
                                                                this@ActivityLogin, "提交失败", TipDialog.TYPE.ERROR
                                                        )
                                                    }
                                                })
                                    }
                                    true
                                }
                    } else {
                        // Credentials are saved before the home screen is opened, so they are in
                        // place when it starts.
                        saveInfo(
                                response.body()?.jsonData?.app_key,
                                response.body()?.jsonData?.uid
                        )
                        TipDialog.show(this@ActivityLogin, "登录成功", TipDialog.TYPE.SUCCESS);

                        startActivity(Intent(this@ActivityLogin, ActivityAppHome::class.java))
                    }
                }

                override fun onFailure(call: Call<UUData>, t: Throwable) {
                    LogUtil.println("error " + t.message)
                    TipDialog.show(this@ActivityLogin, "登录失败", TipDialog.TYPE.ERROR);
                }
            })

        }
    }

    override fun onStop() {
        super.onStop()
    }

    fun setText() {
        // The text is 22 characters long; the two clickable spans cover offsets 7 to 14 and 16 to
        // 22.
        val builder = SpannableStringBuilder("我已阅读并同意《用户服务协议》和《隐私政策》")
        // Offsets 7 up to 14 cover the opening bracket and the first bracketed title but not its
        // closing bracket; tapping this span opens ZApp.yh.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startWeb(ZApp.yh)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // After super applies the default link style, the colour is replaced with a fixed
                // one and the underline is removed.
                ds.setColor(Color.parseColor("#F46648"))
                ds.setUnderlineText(false)
            }
        }, 7, 14, 0)
        // Offsets 16 to 22 run to the end of the string and cover the second title with both
        // brackets; tapping this span opens ZApp.ys.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startWeb(ZApp.ys)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#F46648"))
                ds.setUnderlineText(false)
            }
        }, 16, 22, 0)
        // LinkMovementMethod is required for taps on the ClickableSpans to reach onClick.
        binding!!.yingsi.movementMethod = LinkMovementMethod.getInstance()
        binding!!.yingsi.text = builder


    }

    fun changeTab() {

        // Any loginType other than 0 shows the code form.
        if (loginType == 0) {
            binding!!.loginPass.visibility = View.VISIBLE
            binding!!.loginCode.visibility = View.GONE
        } else {
            binding!!.loginCode.visibility = View.VISIBLE
            binding!!.loginPass.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Runs after edits to any of the three fields; the null check covers edits that arrive while
     * binding is not set.
     */
    override fun afterTextChanged(editable: Editable) {
        if (binding == null) {
            return
        }
        // Every field's clear icon is refreshed, not just the edited one, because one watcher
        // serves all three fields.
        EaseEditTextUtils.showRightDrawable(binding!!.phone, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.code, clear)
        EaseEditTextUtils.showRightDrawable(binding!!.password, clear)
        setButtonEnable()
    }

    fun setButtonEnable() {
        val tel = binding?.phone?.text?.toString()
        val password = binding?.password?.text?.toString()
        val agree = binding?.check?.isChecked()
        val code = binding?.code?.text?.toString()


        // Password login needs an 11-character phone, a non-empty password and a ticked box; a
        // null check state counts as not ticked.
        if (loginType == 0) {
            binding?.submit?.setEnabled(
                    !(tel == null || tel.length != 11 || password.isNullOrEmpty()  || agree != true)
            )
        } else if (loginType == 1) {
            // Code login needs an 11-character phone, a code of exactly 4 characters and a ticked
            // box, the same lengths that login() checks itself.
            binding?.submit?.setEnabled(
                    !(tel == null || tel.length != 11 || code.isNullOrEmpty() || code.length != 4 || agree != true)
            )

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls into the views, and setting the field
        // to null drops the reference to the timer.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }
}
