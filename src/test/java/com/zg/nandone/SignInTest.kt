/*
 * Runs the app's start-up, consent, WeChat, password, SMS, registration, password-reset and
 * profile screens under Robolectric, and checks each against the accounts on Host.server and the
 * session kept in UserInfo. A test reaches its first screen through Host.launch or open. open runs
 * Host.app.initAll once per test before starting the given class. started and Host.next then
 * follow the Intent that screen fires, so a flow is walked one screen at a time. Checks that
 * depend on a server reply wait with Host.waitUntil for a dialog text, toast or view state instead
 * of asserting at once.
 */
package com.zg.nandone

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.activity.ActivityBangDingShouJiHao
import com.zg.nandone.activity.ActivityForgot
import com.zg.nandone.activity.ActivityLogin
import com.zg.nandone.activity.ActivityLoginTwo
import com.zg.nandone.activity.ActivityNewWeb
import com.zg.nandone.activity.ActivityRegister
import com.zg.nandone.activity.ActivitySetUserInfo
import com.zg.nandone.activity.SplashActivity
import com.zg.nandone.utils.UserInfo
import com.zg.nandone.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

/** Start-up, sign-in and sign-up. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Set after the first open has run initAll, so later opens in the same test skip it. JUnit
     * makes a new instance for every test, so each test starts with it false.
     */
    private var ready = false

    /** The dialog stand-ins keep the tip on screen in a static: close it while this test's looper still runs. */
    @After fun finish() = Host.finish()

    /** Starts a screen directly, after the set-up the consent on the splash screen runs. */
    private fun open(c: Class<out Activity>, vararg extras: Pair<String, Any>): Activity {
        if (!ready) Host.app.initAll()
        ready = true
        val i = Intent(Host.app, c)
        // Int values stay Int, so screens that read them with getIntExtra get the number. Any
        // other value, strings included, is stored as its toString.
        for ((k, v) in extras) if (v is Int) i.putExtra(k, v) else i.putExtra(k, v.toString())
        return Host.start(i)
    }

    /** The next screen [from] (or the app) started, once it is started. */
    private fun started(from: Activity): Intent {
        // Peeking leaves the Intent queued while waiting. nextStartedActivity then removes it, so
        // a second call on the same screen returns the Intent started after it;
        // invalidSessionForcesReLogin relies on this.
        Host.waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** Taps the link whose text is [title]. */
    private fun link(tv: TextView, title: String) {
        val text = tv.text as Spanned
        val at = text.indexOf(title)
        // The span range is the title's place in the text. single() throws unless exactly one
        // ClickableSpan overlaps that range, so a title that is missing or covered by two links
        // fails here.
        text.getSpans(at, at + title.length, ClickableSpan::class.java).single().onClick(tv)
    }

    /** The page a link opened: follows it to ActivityNewWeb and reads what its WebView loaded. */
    private fun page(from: Activity): String? = shadowOf((Host.next(from) as ActivityNewWeb).webView).lastLoadedUrl

    /**
     * Every text in the newest dialog's view tree. It is an empty list when no dialog has been
     * shown yet, so a wait on it keeps polling instead of throwing.
     */
    private fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.let { Host.texts(it.window!!.decorView) } ?: listOf()

    /**
     * Searches depth-first in child order and checks the view itself before its children. It gives
     * null when nothing in the tree is an instance of c, and callers turn that into a failure with
     * !!.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    /** Asks for an SMS code with [button] and types the code the server sent into [code]. */
    private fun smsCode(tel: String, button: View, code: EditText) {
        button.performClick()
        Host.waitUntil { "发送成功" in dialogTexts() }
        // The code is looked up after the success dialog, so it is the one sent for this request.
        // tel is the number as Host.server saw it, so firstWechatSignInBindsPhone types spaces but
        // passes the digits alone.
        code.setText(Host.server.lastSmsCode(tel))
    }


    /** WeChat's reply to the sign-in request, handed to the app's WXEntryActivity. */
    private fun wechatReplies(code: String?, err: Int = BaseResp.ErrCode.ERR_OK): Activity {
        // WXEntryActivity is opened like any screen and given the reply through onResp. code is
        // what Host.server.openidOf maps to an openid, and err defaults to success.
        val wx = open(WXEntryActivity::class.java) as WXEntryActivity
        wx.onResp(SendAuth.Resp().apply { errCode = err; this.code = code })
        return wx
    }

    @Test fun privacyDialogOnFirstStart() {
        // On the very first launch Host.app.isFirst is still true, so the splash shows the consent
        // dialog before going anywhere.
        var splash = Host.launch()
        var dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        link(content, "《隐私政策》")
        assertEquals(ZApp.ys, page(splash))
        link(content, "《用户协议》")
        assertEquals(ZApp.yh, page(splash))
        // Cancelling finishes the splash without recording consent, so the next launch shows the
        // dialog again.
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)

        splash = Host.launch()
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The long text scrolls; both buttons keep their full height on the default screen
        for (id in listOf(R.id.tv_cancel, R.id.tv_agree)) dialog.findViewById<TextView>(id).let { assertTrue(it.height >= it.lineHeight) }
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(dialog.isShowing)
        // Agreeing clears isFirst, and only then does the splash move on to ActivityLoginTwo.
        assertFalse(Host.app.isFirst)
        assertEquals(ActivityLoginTwo::class.java.name, started(splash).component!!.className)

        val again = Host.launch()
        // The same dialog object is still the latest, so the third launch showed no new one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(ActivityLoginTwo::class.java.name, started(again).component!!.className)
    }

    @Test fun startUpRouting() {
        Host.app.isFirst = false
        val splash = Host.launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(ActivityLoginTwo::class.java.name, started(splash).component!!.className)
        // Back from the next screen does not come back to the splash
        assertTrue(splash.isFinishing)
        // With a session saved, the splash's next Intent leads to ActivityAppHome, and the splash
        // still finishes.
        Host.signIn()
        val again = Host.launch()
        assertTrue(Host.start(started(again)) is ActivityAppHome)
        assertTrue(again.isFinishing)
    }

    @Test fun wechatSignInOpensHome() {
        Host.installWeChat()
        val login = open(ActivityLoginTwo::class.java) as ActivityLoginTwo
        // The box must be ticked, or the tap sends nothing, as
        // untickedSendsNothingAndRefusedReplyFails shows.
        login.binding!!.check.isChecked = true
        login.binding!!.login.performClick()
        val sent = started(login)
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        assertEquals("snsapi_userinfo", SendAuth.Req(sent.extras).scope)

        // The seeded user already holds the openid this code maps to. The reply therefore signs in
        // that account and skips phone binding.
        val u = Host.server.seedUser("13800000011", openid = Host.server.openidOf("wx-code-1"))
        val wx = wechatReplies("wx-code-1")
        assertTrue(Host.start(started(wx)) is ActivityAppHome)
        assertEquals(u.uid.toString(), UserInfo.uid)
        assertEquals(u.appKey, UserInfo.token)
    }

    @Test fun untickedSendsNothingAndRefusedReplyFails() {
        Host.installWeChat()
        val login = open(ActivityLoginTwo::class.java) as ActivityLoginTwo
        login.binding!!.login.performClick()
        // Unticked, the tap only animates checkLayout. Settling 300 ms lets any delayed start
        // happen before the check that none did.
        assertNotNull(login.binding!!.checkLayout.animation)
        Host.settle(300)
        assertNull(shadowOf(login).peekNextStartedActivity())

        login.binding!!.check.isChecked = true
        login.binding!!.login.performClick()
        started(login)
        // A refused reply carries no code. The entry screen finishes and the failure dialog shows.
        val wx = wechatReplies(null, BaseResp.ErrCode.ERR_AUTH_DENIED)
        assertTrue(wx.isFinishing)
        assertTrue("登录失败" in dialogTexts())
    }

    @Test fun firstWechatSignInBindsPhone() {
        val inviter = Host.server.seedUser("13800000020")
        // No account holds this code's openid yet, so the reply leads to
        // ActivityBangDingShouJiHao.
        val wx = wechatReplies("wx-code-new")
        val bind = Host.start(started(wx)) as ActivityBangDingShouJiHao
        val b = bind.binding!!
        b.phone.setText("139 0000 0021")
        smsCode("13900000021", b.huoquyanzhengma, b.code)
        // Submitting with yaoqingma empty is refused with a toast. Once it holds the inviter's
        // shareCode, the account is made with the WeChat openid and that inviter.
        assertEquals(View.VISIBLE, b.yaoqingma.visibility)
        b.submit.performClick()
        assertEquals("请填写邀请码", Host.toast())
        b.yaoqingma.setText(inviter.shareCode)
        b.submit.performClick()
        assertTrue(Host.start(started(bind)) is ActivityAppHome)
        val u = Host.server.user("13900000021")!!
        assertEquals(Host.server.openidOf("wx-code-new"), u.openid)
        assertSame(inviter, u.inviter)
        assertEquals(u.uid.toString(), UserInfo.uid)
    }

    @Test fun passwordLogin() {
        val u = Host.server.seedUser("13800000030", "secret1")
        val login = open(ActivityLogin::class.java) as ActivityLogin
        val b = login.binding!!
        b.phone.setText(u.tel)
        b.password.setText("wrong")
        // Phone and password are filled, yet submit stays disabled until check is ticked.
        assertFalse(b.submit.isEnabled)
        b.check.isChecked = true
        b.submit.performClick()
        // A wrong password shows the failure dialog and starts nothing, so the second submit below
        // is the one that opens home.
        Host.waitUntil { "登录失败" in dialogTexts() }

        b.password.setText("secret1")
        b.submit.performClick()
        assertTrue(Host.start(started(login)) is ActivityAppHome)
        assertEquals("登录成功", Host.toast())
        assertEquals(u.uid.toString(), UserInfo.uid)
    }

    @Test fun smsLoginRegistersNewNumberWithInviteCode() {
        val inviter = Host.server.seedUser("13800000040")
        val login = open(ActivityLogin::class.java) as ActivityLogin
        val b = login.binding!!
        (b.xtablayout.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(View.VISIBLE, b.loginCode.visibility)
        b.phone.setText("13900000041")
        smsCode("13900000041", b.huoquyanzhengma, b.code)
        b.check.isChecked = true
        // The number has no account, so submitting asks for an invite code in an AlertDialog
        // before the app registers it.
        b.submit.performClick()
        Host.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("请输入邀请码", shadowOf(ask).title.toString())
        find(ask.window!!.decorView, EditText::class.java)!!.setText(inviter.shareCode)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Host.start(started(login)) is ActivityAppHome)
        val u = Host.server.user("13900000041")!!
        assertSame(inviter, u.inviter)
        assertEquals(u.uid.toString(), UserInfo.uid)
    }

    @Test fun registerOpensProfileSetup() {
        val inviter = Host.server.seedUser("13800000050")
        val login = open(ActivityLogin::class.java)
        login.findViewById<View>(R.id.register).performClick()
        val reg = Host.next(login) as ActivityRegister
        val b = reg.binding!!
        b.phone.setText("13900000051")
        smsCode("13900000051", b.huoquyanzhengma, b.code)
        b.password.setText("pass51")
        // Phone, code and password are filled, yet submit stays disabled until yqm holds text.
        assertFalse(b.submit.isEnabled)
        b.yqm.setText(inviter.shareCode)
        b.submit.performClick()
        val next = started(reg)
        // The default of 1 makes a missing extra fail rather than pass.
        assertEquals(2, next.getIntExtra("loginType", 1))
        val info = Host.start(next) as ActivitySetUserInfo
        val u = Host.server.user("13900000051")!!
        // Passwords are stored as the lowercase MD5 hex of what was typed, so the check hashes
        // pass51 the same way.
        assertEquals(EncryptUtils.encryptMD5ToString("pass51").lowercase(), u.password)
        assertSame(inviter, u.inviter)
        assertEquals("13900000051", info.tel)
        // The nickname comes from the user's record on Host.server and appears only after the
        // screen's request returns.
        Host.waitUntil { info.binding!!.nicheng.text.toString() == u.nickName }
    }

    @Test fun forgotPassword() {
        val u = Host.server.seedUser("13800000060", "old")
        val login = open(ActivityLogin::class.java)
        login.findViewById<View>(R.id.forgot).performClick()
        val forgot = Host.next(login) as ActivityForgot
        val b = forgot.binding!!
        b.phone.setText(u.tel)
        smsCode(u.tel, b.huoquyanzhengma, b.code)
        b.password.setText("new60")
        // Unlike on the login screen, submit here needs no ticked box.
        assertTrue(b.submit.isEnabled)
        b.submit.performClick()
        Host.waitUntil { Host.toast() == "修改成功" }
        // The screen finishes a little after the toast. Running 500 ms of main-looper time lets
        // that happen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(forgot.isFinishing)
        assertEquals(EncryptUtils.encryptMD5ToString("new60").lowercase(), u.password)
    }

    @Test fun completeProfileWithAvatar() {
        val u = Host.signIn("13800000070")
        // Host.signIn saves the session first, then initAll runs. The screen is built directly
        // with loginType 2 and the user's tel.
        Host.app.initAll()
        val screen = Robolectric.buildActivity(ActivitySetUserInfo::class.java,
            Intent(Host.app, ActivitySetUserInfo::class.java).putExtra("loginType", 2).putExtra("tel", u.tel)).setup()
        val info = screen.get()
        val b = info.binding!!
        Host.waitUntil { b.nicheng.text.isNotEmpty() }

        b.nicheng.setText("小七")
        b.xinbie.performClick()
        val sex = ShadowAlertDialog.getLatestAlertDialog()
        // Value 1 picks the picker's second entry, which the screen shows as 男.
        find(sex.window!!.decorView, NumberPicker::class.java)!!.value = 1
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.waitUntil { b.xinbie.text.toString() == "男" }
        b.shengri.performClick()
        val day = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate counts months from 0, so 2 is March and the field reads 1995-03-07.
        day.updateDate(1995, 2, 7)
        day.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        Host.waitUntil { b.shengri.text.toString() == "1995-03-07" }

        Thread.sleep(800) // PictureSelector ignores a tap within 800 ms of the last one, in any test
        b.minetoux.performClick()
        // Only the started Intent is checked. The gallery itself never runs, so its result is
        // delivered below through PictureSelectionConfig.listener.
        assertTrue(started(info).component!!.className.contains("PictureSelector"))
        // The gallery covers the screen, hands back the cropped picture, and the screen comes back
        screen.pause().stop()
        val picked = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        // Submitted before the upload is through (the server held busy), the profile keeps the avatar it had
        synchronized(Host.server) {
            // listener is the callback the app registered when it opened the gallery. Calling it
            // hands over the cropped path as the result.
            PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { cutPath = picked.path }))
            screen.restart().resume()
            b.submit.performClick()
        }
        assertTrue(Host.start(started(info)) is ActivityAppHome)
        // The submit inside the lock saved the profile with ZApp.morentouxiang, because the upload
        // had not yet set info.headImg.
        assertEquals(listOf("小七", "男", "1995-03-07", ZApp.morentouxiang), listOf(u.nickName, u.sex, u.birthday, u.headImg))
        // Once the lock is released, the upload completes and info.headImg becomes the address
        // Host.server gave the file.
        Host.waitUntil { info.headImg?.contains("/image/") == true }
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // the upload's spinner is closed

        // A second submit now saves that address, and fetching it returns the same bytes as the
        // picked file.
        b.submit.performClick()
        Host.waitUntil { u.headImg == info.headImg }
        assertTrue(URL(u.headImg).readBytes().contentEquals(picked.readBytes()))
        // A picked file gone before its upload: the upload fails and says so
        val before = ShadowDialog.getLatestDialog()
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { cutPath = picked.path + ".gone" }))
        // Waits for a dialog newer than the closed spinner, one whose only text is the upload
        // failure.
        Host.waitUntil { ShadowDialog.getLatestDialog() != before && dialogTexts() == listOf("上传失败") }
    }

    @Test fun invalidSessionForcesReLogin() {
        Host.app.isFirst = false
        Host.signIn("13800000080")
        // Host.server does not know this token, so the first request made with it is rejected.
        UserInfo.token = "stale"
        val splash = Host.launch()
        // Home is started with the stale token. The next Intent recorded after that is the forced
        // return to ActivityLoginTwo.
        Host.start(started(splash))
        val relogin = started(splash)
        assertEquals(ActivityLoginTwo::class.java.name, relogin.component!!.className)
        assertTrue(relogin.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("状态异常,重新登录", Host.toast())
        Host.start(relogin)
        // By the time the login screen is open, the saved token has been cleared.
        assertEquals("", UserInfo.token)
    }

    @Test fun loginScreenLinksOpenTheirTexts() {
        for (c in listOf(ActivityLoginTwo::class.java, ActivityLogin::class.java)) {
            val login = open(c)
            val terms = login.findViewById<TextView>(R.id.yingsi)
            // Matching is by substring, so the title without its closing bracket still falls
            // inside the one link span.
            link(terms, "《用户服务协议")
            assertEquals(ZApp.yh, page(login))
            link(terms, "《隐私政策》")
            assertEquals(ZApp.ys, page(login))
        }
    }
}
