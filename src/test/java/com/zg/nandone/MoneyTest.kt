/*
 * Covers the balance screen and its withdraw and earnings pages against the local server. Each
 * test seeds or reuses a user on the server and edits the returned record to set balances and
 * payment details. It then signs in through Host and opens ActivityMyYue or a page reached from
 * it. Helpers fill and submit the withdraw dialog, pull the refresh layouts and read list rows as
 * text, and the server's record is checked afterwards to confirm what a withdrawal changed.
 * Replies are awaited with Host.waitUntil and drained by Host.finish, including in tests that hold
 * the server to force a race.
 */
package com.zg.nandone

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.EncryptUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.activity.ActivityMyYue
import com.zg.nandone.activity.ActivityRenZheng
import com.zg.nandone.activity.ActivityWithdraw
import com.zg.nandone.activity.ActivityXiuGaiZhiFuMiMA
import com.zg.nandone.dialog.DialogTiXian
import com.zg.nandone.fragment.FragmentShouYiMingXI
import com.zg.nandone.fragment.FragmentWoDe
import com.zg.nandone.fragment.FragmentWoDeShouYI
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoneyTest {
    /**
     * Drains pending calls and closes the tip dialog after each test, as in HomeTest.
     */
    @After fun finish() = Host.finish()

    /**
     * Seeds the user with password abc123 and the optional pay password only when the number is
     * new, then signs in and returns the server's record for the test to edit.
     */
    private fun user(tel: String, pay: String? = null): StandInServer.User {
        Host.app.initAll()
        Host.server.user(tel) ?: Host.server.seedUser(tel, "abc123", pay)
        return Host.signIn(tel)
    }

    /**
     * Advances the main looper's clock by ms, 50 by default, running whatever falls due.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun yue(): ActivityMyYue = Host.start(Intent(Host.app, ActivityMyYue::class.java)) as ActivityMyYue

    private fun balance(yue: ActivityMyYue) = yue.binding!!.keduihuan.text.toString()

    /** Opens the withdraw dialog (unless it is [open] already), types the amount and the password, and submits. */
    private fun tiXian(yue: ActivityMyYue, amount: String, password: String, open: Boolean = false): DialogTiXian {
        // title1 opens the dialog tagged tixian; the password goes into the first EditText of the
        // code view.
        if (!open) yue.binding!!.title1.performClick()
        idle()
        val d = yue.supportFragmentManager.findFragmentByTag("tixian") as DialogTiXian
        d.binding!!.inputText.setText(amount)
        (d.binding!!.verificationcodeview2.getChildAt(0) as EditText).setText(password)
        d.binding!!.submit.performClick()
        return d
    }

    /** The texts of the rows the list shows (after a layout pass). */
    private fun rows(list: RecyclerView): List<List<String>> {
        // Idling first lets the RecyclerView lay out its children, so childCount counts the rows
        // on screen.
        idle()
        return (0 until list.childCount).map { Host.texts(list.getChildAt(it)) }
    }

    private fun pull(layout: SmartRefreshLayout, more: Boolean = false) {
        // The refresh layout animates before firing its listener, so the clock is advanced 1.5 s;
        // the reply itself still needs a wait.
        if (more) layout.autoLoadMore() else layout.autoRefresh()
        idle(1500)
    }

    @Test fun balanceShowsWithdrawableFrozenAndRule() {
        // integral is shown as the withdrawable balance and frozen as a separate figure.
        user("13800002501").apply { integral = 300; frozen = 120 }
        val home = Host.start(Intent(Host.app, ActivityAppHome::class.java)) as ActivityAppHome
        (home.binding!!.homeTab.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        idle()
        val mine = home.supportFragmentManager.fragments.filterIsInstance<FragmentWoDe>().single()
        mine.binding!!.yue.performClick()
        val yue = Host.next(home) as ActivityMyYue
        Host.waitUntil { balance(yue) == "300" }
        assertEquals("120", yue.binding!!.dongjie.text.toString())
        // zixun opens an alert whose text includes the unlock rule.
        yue.binding!!.zixun.performClick()
        assertTrue(Host.texts(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView)
            .any { it.startsWith("每邀请一个有效下级将解锁20%的冻结收益") })
    }

    @Test fun withdrawToAlipayReloadsBalance() {
        // The pay password is seeded, and an Alipay name and a real name are set, so the
        // withdrawal can be submitted in full.
        val u = user("13800002601", pay = "123456").apply { integral = 500; aliName = "pay@example.com"; realName = "张三" }
        // Recreated (a configuration change) while its pages load, and again with the dialog up: the
        // replies to the first screen find it gone, and the second screen brings the dialog back
        val screen = synchronized(Host.server) { Robolectric.buildActivity(ActivityMyYue::class.java).setup().recreate() }
        // The balance is read from the recreated instance, so the wait is for that screen's own
        // reply.
        Host.waitUntil { balance(screen.get()) == "500" }
        screen.get().binding!!.title1.performClick()
        idle()
        screen.recreate()
        val yue = screen.get()
        Host.waitUntil { balance(yue) == "500" }
        // open skips the click, since the recreated screen has already restored the dialog.
        val d = tiXian(yue, "120", "123456", open = true)
        Host.waitUntil { Host.toast() == "提交成功,等待工作人员确认" }
        // 500 minus 120 leaves 380, which the screen reloads and the server record holds.
        Host.waitUntil { balance(yue) == "380" }
        assertEquals(380, u.integral)
        assertFalse(d.isAdded)
    }

    @Test fun withdrawRefusedOnTheSpotOrSentToSetUp() {
        val u = user("13800002602").apply { integral = 500 }
        val yue = yue()
        Host.waitUntil { balance(yue) == "500" }
        // A three-digit password is refused locally, before any request.
        val d = tiXian(yue, "100", "123")
        assertEquals("请输入密码", Host.toast())
        (d.binding!!.verificationcodeview2.getChildAt(0) as EditText).setText("123456")
        // 5000 exceeds the balance of 500, so it is refused locally too and the dialog stays open.
        d.binding!!.inputText.setText("5000")
        d.binding!!.submit.performClick()
        assertEquals("请输入正确的金额", Host.toast())
        assertTrue(d.isAdded)
        // The server has no pay password for this user, then (once it is set) no Alipay account
        for ((ok, screen) in listOf("去提现" to ActivityXiuGaiZhiFuMiMA::class.java, "去绑定" to ActivityRenZheng::class.java)) {
            // The previous alert is kept so that the wait can tell a new one from it.
            val before = ShadowAlertDialog.getLatestAlertDialog()
            tiXian(yue, "100", "123456")
            Host.waitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it != before } }
            val button = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
            assertEquals(ok, button.text.toString())
            button.performClick()
            assertEquals(screen.name, shadowOf(yue).nextStartedActivity.component!!.className)
            // Set as the lowercase MD5 hex of the password, which lets the second round pass the
            // password check and reach the missing-account alert.
            u.payPassword = EncryptUtils.encryptMD5ToString("123456").lowercase()
        }
        // Neither refused attempt touched the balance.
        assertEquals(500, u.integral)
    }

    @Test fun withdrawRecordsPageRefreshAndLoadMore() {
        val u = user("13800002701", pay = "123456").apply { integral = 500; aliName = "pay@example.com" }
        val yue = yue()
        Host.waitUntil { balance(yue) == "500" }
        // Withdrawing 1 through 11 in turn leaves 500 minus the triangular sum, e.g. 500 - 66 =
        // 434 after the eleventh; each wait makes sure the record exists before the next submit.
        for (amount in 1..11) {
            tiXian(yue, amount.toString(), "123456")
            Host.waitUntil { u.integral == 500 - amount * (amount + 1) / 2 }
        }
        yue.binding!!.withdraw.performClick()
        val records = Host.next(yue) as ActivityWithdraw
        val list = records.binding!!.recyclerView
        // The first page holds 10 of the 11 records, newest first, so the top row is the pending
        // withdrawal of 11.
        Host.waitUntil { list.adapter?.itemCount == 10 }
        assertEquals("+ 11", rows(list)[0][0])
        assertTrue(rows(list)[0].contains("待审核"))
        // Pulled up twice before the server answers: page 2 shows once
        synchronized(Host.server) { repeat(2) { pull(records.binding!!.smartRefresh, more = true) } }
        Host.finish()
        // Although load-more fired twice, the single record on page 2 is added only once.
        assertEquals(11, list.adapter?.itemCount)
        // Page 3 is empty: the rows stay
        pull(records.binding!!.smartRefresh, more = true)
        Host.waitUntil { list.adapter?.itemCount == 11 }
        // A refresh goes back to the first page alone.
        pull(records.binding!!.smartRefresh)
        Host.waitUntil { list.adapter?.itemCount == 10 }
    }

    @Test fun withdrawRecordsEmptyAndErrorViews() {
        user("13800002702")
        val records = Host.start(Intent(Host.app, ActivityWithdraw::class.java)) as ActivityWithdraw
        val list = records.binding!!.recyclerView
        // A user with no withdrawals gets a single empty-state row.
        Host.waitUntil { rows(list) == listOf(listOf("暂无数据")) }
        // The server is restarted on the same port in finally, as in the settings update test, so
        // later tests keep their endpoints.
        val port = Host.server.baseUrl.substringAfterLast(':').trimEnd('/').toInt()
        Host.server.stop()
        try {
            pull(records.binding!!.smartRefresh)
            Host.waitUntil { rows(list) == listOf(listOf("加载失败，请下拉刷新重试")) }
        } finally {
            Host.server.start(port)
        }
    }

    @Test fun earningsDetailTabs() {
        val a = user("13800002801")
        val b = Host.server.seedUser("13800002802", inviter = a)
        // Seeds the first jackpot so that the draw has gold to pay out.
        Host.server.jackpots[0] = 1000
        // A makes 11 keys and B one, through the app's own ConversionKey call; all of them win gold
        for ((u, n) in listOf(a to 11, b to 1)) {
            // debris is set to ten times the number of keys requested, and the call runs
            // synchronously on the test thread under each user's uid and token.
            u.debris = n * 10
            UserInfo.uid = u.uid.toString()
            UserInfo.token = u.appKey
            RetroFitUtils.api!!.conversionKey(AppUtils().baseParams().apply { put("num", "$n"); put("key_num", "12345") }).execute()
        }
        // Draws key number 12345, the one every key above was made with.
        Host.server.draw("12345")
        Host.signIn(a.tel)
        val yue = yue()
        (yue.binding!!.xtablayout.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        idle()
        val detail = yue.supportFragmentManager.fragments.filterIsInstance<FragmentShouYiMingXI>().single()
        val list = detail.binding!!.recyclerView
        val tabs = detail.binding!!.xtablayout.getChildAt(0) as ViewGroup
        Host.waitUntil { rows(list).firstOrNull()?.firstOrNull() == "历史中奖" }
        // The first tab lists A's own wins, and each row is expected to carry the amount that B's
        // single key earned.
        assertEquals("+${b.earned}", rows(list)[0].last())
        assertEquals(10, list.adapter!!.itemCount)
        pull(detail.binding!!.smartRefresh, more = true)
        // Load more adds A's eleventh key.
        Host.waitUntil { list.adapter!!.itemCount == 11 }
        // Refreshed, then switched to the next tab before the server answers: only that tab's rows show
        synchronized(Host.server) {
            pull(detail.binding!!.smartRefresh)
            tabs.getChildAt(1).performClick()
        }
        Host.finish()
        // The second tab lists wins by invitees at one tenth of what B earned, with integer
        // division; e.g. 1000 earned would show +100.
        assertEquals(listOf(listOf("下级中奖", "+${b.earned / 10}")), rows(list).map { listOf(it.first(), it.last()) })
        tabs.getChildAt(2).performClick()
        // The third tab has no rows for A.
        Host.waitUntil { rows(list) == listOf(listOf("暂无数据")) }
    }

    @Test fun myEarningsPage() {
        // earned, integral and frozen feed the all, current and frozen figures of
        // FragmentWoDeShouYI.
        user("13800002901").apply { earned = 1500; integral = 300; frozen = 1200 }
        val yue = yue()
        val page = yue.supportFragmentManager.fragments.filterIsInstance<FragmentWoDeShouYI>().single()
        Host.waitUntil { page.binding!!.allIntegral.text.toString() == "1500" }
        assertEquals("300", page.binding!!.integral.text.toString())
        assertEquals("1200", page.binding!!.freezeIntegral.text.toString())
    }
}
