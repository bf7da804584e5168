/*
 * Drives the home screen and the screens it opens, under Robolectric, against the local server
 * that Host starts and configures. Each test builds activities through Host and clicks real views
 * or calls the page bridge directly. It then runs the main looper with Host.waitUntil until server
 * replies have landed, and checks toasts, dialogs and the intents queued for the next screen. The
 * @Before step resets server state that tests change, and the @After step lets outstanding calls
 * finish so their replies cannot leak into the next test. Started intents are read with a
 * consuming call, so each check takes the next one in order.
 */
package com.zg.nandone

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zg.nandone.activity.*
import com.zg.nandone.dialog.DialogPop
import com.zg.nandone.fragment.FragmentFenLei
import com.zg.nandone.fragment.FragmentHome
import com.zg.nandone.utils.MyJavascriptInterface
import com.zg.nandone.utils.UpdataDialog
import com.zg.nandone.utils.UserInfo
import com.zg.nandone.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Runs after every test and needs the app's Retrofit client to exist, which each test ensures
     * by calling initAll through home() or directly.
     */
    @After fun finish() = Host.finish()

    /**
     * The start address every shop web view is expected to load; expected page URLs are built by
     * appending to it.
     */
    private val shop = "https://shop.example/h5/#/"

    /**
     * Server state persists across tests because Host is a single object, so the announcement and
     * the offered version are put back before each test. Version 1 is one the app treats as
     * current, as the settings check shows, and tests that want a prompt raise it themselves.
     */
    @Before fun reset() {
        Host.server.popUp = null
        Host.server.latestVersion(1, "1.0")
    }

    /** Home as a signed-in user reaches it. */
    private fun home(): ActivityAppHome {
        // Reading Host.app first initialises Host, so the server is running and its system
        // properties are set before initAll runs.
        Host.app.initAll()
        // Signing in must come before the start so that the home screen's first requests find the
        // stored token and uid.
        Host.signIn()
        return Host.start(Intent(Host.app, ActivityAppHome::class.java)) as ActivityAppHome
    }

    /**
     * The tab layout's first child holds one view per tab: index 1 is the category tab and 3 the
     * mine tab. Idling afterwards runs the fragment switch that the click posts.
     */
    private fun tab(home: ActivityAppHome, i: Int) {
        (home.binding!!.homeTab.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Consumes the queued intent, so a second call returns the one after it, or null when nothing
     * more was started.
     */
    private fun started(): Intent? = shadowOf(Host.app).nextStartedActivity

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Returns the object the home page's JavaScript reaches as injectedObject; invoking its
     * methods here has the same effect as the page calling them.
     */
    private fun bridge() = shadowOf(FragmentHome.instance!!.binding!!.webview)
        .getJavascriptInterface("injectedObject") as MyJavascriptInterface


    /**
     * Feeds a WeChat pay result to the app's entry activity as the SDK would: errCode 0 reports
     * success and -2 a cancel. The wait covers the work the entry does before it finishes,
     * including whatever the server decides about the order.
     */
    private fun payResult(errCode: Int): WXPayEntryActivity {
        val entry = Host.start(Intent(Host.app, WXPayEntryActivity::class.java)) as WXPayEntryActivity
        entry.onResp(PayResp().apply { this.errCode = errCode })
        Host.waitUntil { entry.isFinishing }
        return entry
    }

    @Test fun shopTabsGoBackInPageThenDoublePressExits() {
        val home = home()
        val tabs = home.binding!!.homeTab.getChildAt(0) as ViewGroup
        // There are four tabs, and each title's measured height must fit at least one line of
        // text; the assertion message names the offending title.
        for (i in 0 until 4) tabs.getChildAt(i).findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title).let {
            assertTrue(it.text.toString(), it.height >= it.lineHeight) // each title shows under its icon
        }
        val web = FragmentHome.instance!!.binding!!.webview
        assertEquals(shop, web.url)
        // Two entries in the shadow web view's history let the first back press navigate the page
        // instead of leaving the screen.
        shadowOf(web).pushEntryToHistory(shop)              // the page engine's history: the start page,
        shadowOf(web).pushEntryToHistory(shop + "pages/goods/goods?id=7")   // then a link the user followed
        home.onBackPressed()
        assertEquals(shop, web.url)
        assertFalse(home.isFinishing)
        tab(home, 1)
        val category = FragmentFenLei.instance!!.binding!!.webview
        assertEquals(shop + "pages/category/category", category.url)
        // The category page exposes the bridge under the same name as home.
        assertTrue(shadowOf(category).getJavascriptInterface("injectedObject") is MyJavascriptInterface)
        // The category web view has no history, so back falls through to the double-press exit:
        // the first press only shows a toast, and the second finishes the activity.
        home.onBackPressed()
        assertEquals("再次点击退出app", Host.toast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test fun bridgeOpensGameAndPaysWithWeChat() {
        home()
        // Installing a package with the signature the SDK expects lets the pay request leave as a
        // started intent to com.tencent.mm.
        Host.installWeChat()
        bridge().startGameActivity()
        assertEquals(ActivityGameMain::class.java.name, started()!!.component!!.className)
        bridge().startVchatPaymentFunction()
        // The order is fetched from the server off the main thread, so the test waits for the
        // intent; peek leaves it queued for the consuming read below.
        Host.waitUntil { shadowOf(Host.app).peekNextStartedActivity() != null }
        val sn = Host.app.orderSn!!
        val toWeChat = started()!!
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // Rebuilds the request from the intent extras to check what the app signed and sent.
        val req = PayReq().apply { fromBundle(toWeChat.extras) }
        assertEquals("1900000000", req.partnerId)
        assertTrue(req.prepayId.startsWith("wx") && req.sign.isNotEmpty())
        // WeChat takes the money, tells the server, then hands its PayResp to the app
        Host.server.wxPaid(sn)
        val entry = payResult(0)
        assertEquals("支付成功", Host.toast())
        // A success opens home, whose web view is sent to the pay-result page with result=success
        // and the order number.
        Host.next(entry) as ActivityAppHome
        assertEquals(shop + "pages/pay-result/pay-result?result=success&order_sn=$sn", FragmentHome.instance!!.binding!!.webview.url)
    }

    @Test fun payFailsWhenCancelledOrNotPaid() {
        home()
        bridge().startVchatPaymentFunction()     // no WeChat here: the request goes nowhere
        // The order number is set even though the request never reaches WeChat, so the wait ends
        // once the server answers.
        Host.waitUntil { Host.app.orderSn != null }
        val sn = Host.app.orderSn
        // A cancel shows the failure toast and opens nothing, as the null check shows.
        payResult(-2)
        assertEquals("支付失败", Host.toast())
        assertNull(started())
        val entry = payResult(0)                          // the server never heard of a payment
        assertEquals("支付失败", Host.toast())
        // Unlike a cancel, an unconfirmed success opens the fail page for the order.
        assertEquals(shop + "pages/pay-result/pay-result?result=fail&order_sn=$sn", started()!!.getStringExtra("url"))
        assertTrue(entry.isFinishing)
    }

    @Test fun announcementShowsOncePerRun() {
        // A non-null popUp makes the server return an announcement.
        Host.server.popUp = "今晚八点开奖"
        val home = home()
        // popUpShown is held on the app object, which outlives activities, and it is what keeps
        // the second home below from showing the announcement again.
        Host.waitUntil { Host.app.popUpShown }
        // The dialog appears after a delay, so the clock is advanced 1.6 s past the moment the
        // reply arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val pop = home.supportFragmentManager.findFragmentByTag("pop") as DialogPop
        assertTrue(Host.texts(pop.requireView()).contains("今晚八点开奖"))
        pop.requireView().findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pop.isAdded)
        // A second home in the same run: settle lets its requests finish and the clock covers the
        // same delay again, so an absent dialog means it was skipped rather than still pending.
        val again = Host.start(Intent(Host.app, ActivityAppHome::class.java)) as ActivityAppHome
        Host.settle(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertNull(again.supportFragmentManager.findFragmentByTag("pop"))
    }

    @Test fun homeOffersUpdateAndInstallsTheDownload() {
        // Version 2 is newer than the app, so home fetches the update prompt; the announcement is
        // set too, to check that both appear together.
        Host.server.latestVersion(2, "2.0")
        Host.server.popUp = "今晚八点开奖"
        Host.app.initAll()
        Host.signIn()
        // Built through the controller rather than Host.start so that it can be recreated below.
        val screen = Robolectric.buildActivity(ActivityAppHome::class.java).setup()
        Host.waitUntil { screen.get().supportFragmentManager.findFragmentByTag("update_dialog") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("pop") is DialogPop)
        // Recreated with the prompt and the announcement up (a configuration change), home prompts once more
        screen.recreate()
        val home = screen.get()
        // singleOrNull yields null when the recreated screen holds two prompts, so the wait fails
        // on a duplicate prompt as well as on a missing one.
        fun prompt() = home.supportFragmentManager.fragments.filterIsInstance<UpdataDialog>().singleOrNull()
        Host.waitUntil { prompt()?.binding?.version?.text?.toString() == "V2.0" }
        val dialog = prompt()!!
        val b = dialog.binding!!
        assertEquals("V2.0", b.version.text.toString())
        // The info line shows the version name followed by the version code in full-width
        // brackets.
        assertEquals("V2.0（2）", b.info.text.toString())
        // A non-forced update leaves the close button visible.
        assertTrue(b.close.isShown)
        b.start.performClick()
        // The download runs against the server; the prompt closes when it completes, with the bar
        // at 100 and an install intent for the APK queued.
        Host.waitUntil { !dialog.isAdded }
        assertEquals(100, b.progressBar.progress)
        val install = started()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test fun settingsCheckSaysLatestThenForcesUpdate() {
        val home = home()
        // Settings is reached through the mine tab's shezhi button.
        tab(home, 3)
        click(home, R.id.shezhi)
        val settings = Host.next(home) as ActivitySheZhiApp
        click(settings, R.id.gengxin)
        // With version 1 on the server, the check ends in a plain dialog saying the app is current
        // rather than in the update prompt.
        Host.waitUntil { Host.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("已经最新") }
        // A forced update hides close and ignores the back key.
        Host.server.latestVersion(3, "3.0", force = true)
        click(settings, R.id.gengxin)
        Host.waitUntil { settings.supportFragmentManager.findFragmentByTag("update_dialog") != null }
        val dialog = settings.supportFragmentManager.findFragmentByTag("update_dialog") as UpdataDialog
        val b = dialog.binding!!
        assertEquals("V3.0", b.version.text.toString())
        assertFalse(b.close.isShown)
        dialog.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.requireDialog().isShowing)
        // A download that fails gives the start button back
        val port = Host.server.baseUrl.trimEnd('/').substringAfterLast(':').toInt()
        Host.server.stop()
        try {
            b.start.performClick()
            // The start button reappears after the failure, together with an error toast.
            Host.waitUntil { b.start.isShown }
            assertTrue(Host.toast()!!.startsWith("更新出错"))
        } finally {
            Host.server.start(port)
        }
        b.start.performClick()
        // After a successful forced download the install intent starts at once and the dialog
        // stays up, offering anzhuang to start the install again.
        Host.waitUntil { b.anzhuang.isShown }
        assertEquals(Intent.ACTION_VIEW, started()!!.action)
        assertTrue(dialog.requireDialog().isShowing)
        b.anzhuang.performClick()
        assertEquals("application/vnd.android.package-archive", started()!!.type)
    }

    @Test fun mineTabOpensOrdersAndCart() {
        val home = home()
        tab(home, 3)
        // Order and cart pages use the http address with the signed-in uid appended; current
        // selects the list's tab.
        val list = "http://shop.example/h5/#/pages/order-list/order-list?current="
        val uid = UserInfo.uid
        val pages = listOf(R.id.allorder to list + "0&uid=$uid", R.id.daifukuan to list + "1&uid=$uid",
            R.id.daifahuo to list + "2&uid=$uid", R.id.daishouhuo to list + "1&uid=$uid", R.id.daipingjia to list + "1&uid=$uid",
            R.id.goumaijil to list + "0&uid=$uid", R.id.gouwuche to "http://shop.example/h5/#/pages/cart/cart?uid=$uid")
        // Each button starts ActivityNewWeb with its URL as the url extra, and the intents are
        // consumed in order.
        for ((id, url) in pages) {
            click(home, id)
            val open = started()!!
            assertEquals(ActivityNewWeb::class.java.name, open.component!!.className)
            assertEquals(url, open.getStringExtra("url"))
        }
        // Starting ActivityNewWeb with that extra makes its web view load the URL.
        val cart = Host.start(Intent(Host.app, ActivityNewWeb::class.java).putExtra("url", pages.last().second)) as ActivityNewWeb
        assertEquals(pages.last().second, cart.getWebView()!!.url)
    }

    @Test fun mineTabShowsProfileAndItsButtonsOpenScreens() {
        // signIn returns the server's own user record, so the fields set here are what the profile
        // call reports.
        val user = Host.signIn()
        user.nickName = "小明"
        user.integral = 120
        user.frozen = 30
        val home = home()
        // Left before the profile arrives, the tab shows nothing and sends no one to sign in again
        synchronized(Host.server) {
            val left = Robolectric.buildActivity(ActivityAppHome::class.java).setup()
            tab(left.get(), 3)
            left.pause().stop().destroy()
        }
        Host.finish()
        assertNotEquals("状态异常,重新登录", Host.toast())
        tab(home, 3)
        Host.waitUntil { home.findViewById<android.widget.TextView>(R.id.nicename).text.toString() == "小明" }
        assertEquals("120", home.findViewById<android.widget.TextView>(R.id.jifenyue).text.toString())
        assertEquals("30", home.findViewById<android.widget.TextView>(R.id.dongjiejifen).text.toString())
        // Each pair is a mine-tab button and the activity class its click starts; two of the
        // buttons share ActivityMyYue.
        val buttons = listOf(R.id.yue to ActivityMyYue::class, R.id.jifen to ActivityMyYue::class,
            R.id.game to ActivityWoDeShouYI::class, R.id.xiaji to ActivityXiaXian::class, R.id.renzheng to ActivityRenZheng::class,
            R.id.yaoqin to ActivityYaoQin::class, R.id.shezhi to ActivitySheZhiApp::class,
            R.id.minetoux to ActivityChangeUserInfo::class, R.id.tuanduifenhong to ActivityTuanDuiFenHong::class)
        for ((id, screen) in buttons) {
            click(home, id)
            assertEquals(screen.java.name, started()!!.component!!.className)
        }
    }

    @Test fun customerServiceOpensQqOrTellsItIsMissing() {
        val home = home()
        tab(home, 3)
        // With activity checking on, starting an intent that nothing resolves fails, and the app
        // answers with an alert instead of opening QQ.
        shadowOf(Host.app).checkActivities(true)
        click(home, R.id.kefu)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("未检测到QQ", shadowOf(dialog).title.toString())
        assertEquals("可以添加客服QQ：123456789", shadowOf(dialog).message.toString())
        dialog.dismiss()
        val qq = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"))
        // Registering an activity for the exact chat intent makes it resolvable, so the second
        // click starts it.
        shadowOf(Host.app.packageManager).addResolveInfoForIntent(qq, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.tencent.mobileqq"; name = "Chat" }
        })
        click(home, R.id.kefu)
        assertEquals(qq.data, started()!!.data)
    }
}
