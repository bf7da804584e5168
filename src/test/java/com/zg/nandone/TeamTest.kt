/*
 * Checks the invite, subordinates, dividend and team-dividend screens against accounts seeded on
 * Host.server. Each test signs in a user through user, which runs the app's initAll first. A
 * screen is then reached in one of two ways: fromMine opens ActivityAppHome, taps its fourth tab
 * and clicks a FragmentWoDe button, or the activity is built directly. A team is made by seeding
 * users with an inviter. Key counts come from makeKeys, which goes through the app's own API call
 * so they belong to the signed-in user.
 */
package com.zg.nandone

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.activity.ActivityFenHong
import com.zg.nandone.activity.ActivityTuanDuiFenHong
import com.zg.nandone.activity.ActivityXiaXian
import com.zg.nandone.activity.ActivityYaoQin
import com.zg.nandone.fragment.FragmentWoDe
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.RetroFitUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TeamTest {
    @After fun finish() = Host.finish()

    private fun user(tel: String): StandInServer.User {
        // Initialises the app, then signs in with tel and returns that seeded account.
        Host.app.initAll()
        return Host.signIn(tel)
    }

    /**
     * Runs the main-looper work due within ms of looper time, 50 by default, so fragment switches
     * and row binding finish.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Home's Mine tab, then the screen its button [pick] opens. */
    private fun fromMine(pick: (FragmentWoDe) -> View): Activity {
        val home = Host.start(Intent(Host.app, ActivityAppHome::class.java)) as ActivityAppHome
        (home.binding!!.homeTab.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        idle()
        // single() fails unless exactly one FragmentWoDe is attached. Host.next then returns the
        // screen the clicked button opened.
        pick(home.supportFragmentManager.fragments.filterIsInstance<FragmentWoDe>().single()).performClick()
        return Host.next(home)
    }

    private fun tap(root: View, text: String) {
        // Depth-first search for the first TextView whose whole text equals text. The !! fails the
        // test when none does.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
    }

    /** [n] keys made today by [u], through the app's own ConversionKey call. */
    private fun makeKeys(u: StandInServer.User, n: Int) {
        // The user gets 10 debris per key before the call, e.g. 10 for n = 1. execute runs the
        // request on the test thread, so the keys exist when it returns.
        u.debris += n * 10
        RetroFitUtils.api!!.conversionKey(AppUtils().baseParams().apply { put("num", "$n"); put("key_num", "00000") }).execute()
    }


    @Test fun inviteCodeQrShareAndCopy() {
        val u = user("13800003101")
        // The QR code, the WeChat message and the clipboard must all carry this share link.
        val link = "http://shop.example/h5/#/pages/register/register?share_code=" + u.shareCode
        val invite = fromMine { it.binding!!.yaoqin } as ActivityYaoQin
        Host.waitUntil { invite.binding!!.yaoqingma.text.toString() == "我的邀请码：" + u.shareCode }
        val qr = (invite.binding!!.erweima.drawable as BitmapDrawable).bitmap
        // The QR bitmap's pixels are decoded with ZXing, so the check reads what a scanner would.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals(link, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
        Host.installWeChat()
        invite.binding!!.fenxiang.performClick()
        // Options in the share dialog are found by their label.
        tap(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, "微信好友")
        val toWeChat = shadowOf(invite).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        val req = SendMessageToWX.Req().apply { fromBundle(toWeChat.extras) }
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals(link, (req.message.mediaObject as WXWebpageObject).webpageUrl)
        invite.binding!!.fenxiang.performClick()
        tap(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView, "复制链接")
        assertEquals("复制成功", Host.toast())
        val clip = Host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clip.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test fun subordinatesTabsRefreshAndLoadMore() {
        val a = user("13800003201")
        // Twelve direct subordinates and two under the first of them. For it = 10 the tel is
        // 13800003210, which the list shows masked as 138****3210.
        val direct = (10..21).map { Host.server.seedUser("138000032$it", inviter = a) }
        val indirect = (50..51).map { Host.server.seedUser("138000032$it", inviter = direct[0]) }
        val subs = fromMine { it.binding!!.xiaji } as ActivityXiaXian
        val list = subs.binding!!.recyclerview
        // The first page holds 10 rows. Loading more adds the other 2, and refreshing drops back
        // to the first 10.
        Host.waitUntil { list.adapter!!.itemCount == 10 }
        idle()
        assertEquals(listOf(direct[0].nickName, "138****3210", "无效"), Host.texts(list.getChildAt(0)).take(3))
        subs.binding!!.smartRefresh.autoLoadMore()
        idle(1500)
        Host.waitUntil { list.adapter!!.itemCount == 12 }
        subs.binding!!.smartRefresh.autoRefresh()
        idle(1500)
        Host.waitUntil { list.adapter!!.itemCount == 10 }
        // Pulled up, then switched to the indirect tab before the server answers: only that tab's rows show
        synchronized(Host.server) {
            // The load-more request waits on the lock while the tab switches to indirect
            // subordinates.
            subs.binding!!.smartRefresh.autoLoadMore()
            idle(1500)
            (subs.binding!!.xtablayout.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        }
        Host.finish()
        // Only the indirect tab's 2 rows are listed, so the direct tab's late page was not added
        // to them.
        assertEquals(2, list.adapter!!.itemCount)
        idle()
        assertEquals(indirect.map { it.nickName }, (0..1).map { Host.texts(list.getChildAt(it))[0] })
    }

    @Test fun dividendProgress() {
        val a = user("13800003301")
        // Built directly. The checks below rely on the screen loading again on pause and resume.
        val c = Robolectric.buildActivity(ActivityFenHong::class.java).setup()
        val b = c.get().binding!!
        // A new user starts at 0 of 5 direct and 0 of 20 in the team.
        Host.waitUntil { b.jindu.text.toString() == "进度 0 / 5" }
        assertEquals("进度 0 / 20", b.jindu1.text.toString())
        assertEquals(View.VISIBLE, b.weidadao.visibility)
        assertEquals(0, b.pb.progress)
        Host.waitUntil { b.textinfo.text.contains("分红") }
        // Five direct subordinates with three each make a team of 20; today's keys fill the bar
        for (i in 10..14) {
            val d = Host.server.seedUser("138000033$i", inviter = a)
            (0..2).forEach { Host.server.seedUser("13800033$i$it", inviter = d) }
        }
        // One key today, after the team of 20 above, meets both goals.
        makeKeys(a, 1)
        c.pause().resume()
        Host.waitUntil { b.jindu.text.toString() == "进度 5 / 5" }
        assertEquals("进度 20 / 20", b.jindu1.text.toString())
        assertEquals(View.GONE, b.weidadao.visibility)
        assertEquals(listOf(2, 1), listOf(b.pb.max, b.pb.progress))
        // A second key completes the goal, and both progress texts read 已完成.
        makeKeys(a, 1)
        c.pause().resume()
        Host.waitUntil { b.jindu.text.toString() == "已完成" }
        assertEquals("已完成", b.jindu1.text.toString())
        assertEquals(listOf(100, 100), listOf(b.pb.max, b.pb.progress))
        assertEquals("邀请5直接下级", b.baoshinum.text.toString())
    }

    @Test fun teamDividendFromMineTab() {
        val a = user("13800003401")
        // Two direct subordinates and one indirect make a team of 3. makeKeys adds one key today.
        val d = (10..11).map { Host.server.seedUser("138000034$it", inviter = a) }
        Host.server.seedUser("13800003450", inviter = d[0])
        makeKeys(a, 1)
        val team = fromMine { it.binding!!.tuanduifenhong } as ActivityTuanDuiFenHong
        val b = team.binding!!
        Host.waitUntil { b.dangqiantuandui.text.toString() == "3" }
        // The goals read 20, 5 and 0, and the current team has 2 direct and 1 indirect.
        assertEquals(listOf("20", "5", "0", "2", "1", "2", "1"), listOf(b.tuanduimubiao, b.tuanduimubiaoxiaji,
            b.tuanduimubiaojianjie, b.dangqiantuanduixiaji, b.dangqiantuanduijianjie, b.jinri, b.yijin).map { it.text.toString() })
        assertEquals(listOf(100, 0, 2, 1), listOf(b.pb.max, b.pb.progress, b.pb1.max, b.pb1.progress))
        Host.waitUntil { b.textinfo.text.contains("分红") }
    }
}
