/*
 * Login screen that starts WeChat authorization once the user has ticked the agreement box, and
 * shows the agreement sentence with two tappable links. It listens on the default EventBus from
 * onCreate to onDestroy and shows an error tip when a login-failed event arrives. Each creation of
 * the screen also clears the stored uid and token.
 */
package com.zg.nandone.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import androidx.databinding.DataBindingUtil
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.databinding.ActivityLoginTwoBinding
import com.zg.nandone.utils.UserInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActivityLoginTwo : BaseActivity() {

    var binding: ActivityLoginTwoBinding? = null

    /**
     * Only Bus.LOGINFILED is handled, and any other value falls through the when and is ignored.
     */
    @Subscribe
    fun onEvent(msg: Bus) {
        when (msg) {
            Bus.LOGINFILED -> {
                TipDialog.show(this, "登录失败", TipDialog.TYPE.ERROR)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_two)
        EventBus.getDefault().register(this)
        binding?.login?.setOnClickListener {

            // An unticked agreement box blocks login by shaking checkLayout between +15 and -15
            // px. Each pass takes 100 ms, and repeatCount 3 in REVERSE mode gives four passes,
            // about 400 ms in all.
            if (binding?.check != null && !binding!!.check.isChecked) {
                val anim: Animation =
                    TranslateAnimation(15F, -15F, 0F, 0F)
                anim.interpolator = OvershootInterpolator()
                anim.duration = 100
                anim.repeatCount = 3
                anim.repeatMode = Animation.REVERSE
                binding?.checkLayout?.startAnimation(anim)
                return@setOnClickListener
            }

            WaitDialog.show(this@ActivityLoginTwo, "")
            // Registers the app id, then sends an authorization request with the snsapi_userinfo
            // scope. The reply is not handled in this class.
            val api = WXAPIFactory.createWXAPI(this@ActivityLoginTwo, ZApp.appId, true)
            api.registerApp(ZApp.appId)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            api.sendReq(req)
        }
        setText()
        // Clearing these values means any earlier session values are dropped each time this screen
        // is created.
        UserInfo.uid = ""
        UserInfo.token = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    fun setText() {
        val spanableInfo = SpannableStringBuilder("我已阅读并同意《用户服务协议》和《隐私政策》")
        // Span offsets are char indices into the sentence above, with the end exclusive. 7 to 14
        // starts at the first opening bracket, and 16 to 22 runs through the final character, so
        // changing the text means recomputing both pairs.
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startWeb(ZApp.yh)
            }

            // Colours the link text and removes the underline that ClickableSpan draws by default.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#F46648")
                ds.isUnderlineText = false
            }
        }, 7, 14, 0)
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startWeb(ZApp.ys)

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#F46648")
                ds.isUnderlineText = false
            }
        }, 16, 22, 0)
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan onClick handlers.
        // Without it the links do not respond.
        binding?.yingsi?.setMovementMethod(LinkMovementMethod.getInstance())
        binding?.yingsi?.text = spanableInfo
    }
}
