/*
 * Drives the key screen, the key lists, the gem and fragment records and the reward-video dialog
 * through the GameSteps helpers, against Host.server. The server's user fields (debris, gem,
 * awardCount) are set directly and read back. A screen started by a click is taken with Host.next,
 * or built with Robolectric when only the started intent is checked. Replies come from other
 * threads, so each step waits with Host.waitUntil, until or pass before asserting. Blocks holding
 * Host.server's monitor run several taps back to back before the server answers.
 */
package com.zg.nandone

import android.view.View
import android.widget.ImageView
import com.hjq.toast.ToastUtils
import com.zg.nandone.activity.*
import com.zg.nandone.dialog.DialogBaoshi
import com.zg.nandone.dialog.Music2Server
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.RetroFitUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Keys, gems and fragments: making keys, my keys, the records and the reward video. */
@RunWith(RobolectricTestRunner::class)
class GameKeysTest : GameSteps() {
    @Test fun keyScreenMakesKeysFromChosenAndRandomDigits() {
        val u = player("13955500003")
        // 25 fragments allow two keys at 10 each: 25 → 15 → 5, and the third try fails.
        u.debris = 25
        val game = openGame().get()
        game.binding!!.tab1.performClick()
        val made = Host.next(game) as MadeActivity
        val b = made.binding!!
        val labels = listOf(b.text1, b.text2, b.text3, b.text4, b.text5)
        // Both counts come back from the server after setup, so the wait covers the fragment count
        // and the bought-in-a-row count together.
        Host.waitUntil { b.suipian.text == "25" && b.shijianq.text == "连续购买0期" }
        assertEquals("选择数字制作钥匙 10碎片/每把", b.meici.text.toString())
        // Digits start at 5: one plus on the first takes it to 6, and two minus on the second take
        // it to 3, giving 63555.
        b.jia1.performClick()
        b.jian2.performClick()
        b.jian2.performClick()
        pass(600)
        assertEquals(listOf("06", "03", "05", "05", "05"), labels.map { it.text.toString() })
        b.zhizuo.performClick()
        Host.waitUntil { Host.toast() == "兑换成功" && b.suipian.text == "15" && b.shijianq.text == "连续购买1期" }
        b.suiji.performClick()
        pass(600)
        // The random key is read back from each label's last character, e.g. "06" and "03" give
        // "6" and "3", so it can be compared with the listed keys later.
        val random = labels.joinToString("") { it.text.last().toString() }
        b.zhizuo.performClick()
        Host.waitUntil { b.suipian.text == "5" }
        // 5 fragments are too few for a key.
        b.zhizuo.performClick()
        Host.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("兑换失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The server holds the two keys: my keys lists them, newest first.
        b.wodefenfen.performClick()
        // Robolectric records the started intent but does not start the activity, hence the
        // separate build below.
        assertEquals(AcitivityGMJL::class.java.name, shadowOf(made).nextStartedActivity.component!!.className)
        val screen = Robolectric.buildActivity(AcitivityGMJL::class.java).setup()
        val keys = screen.get().binding!!.recyclerview
        Host.waitUntil { keys.adapter!!.itemCount == 2 }
        pass(100)
        assertEquals(listOf(random, "63555"), (0..1).map { key(keys.getChildAt(it)) })
        // Nine keys more, made while the screen was covered: back on it, its first page shows afresh
        screen.pause().stop()
        u.debris = 90
        // The API call makes nine keys at once: 9 keys × 10 fragments use the 90 just set,
        // bringing the server total to 11.
        RetroFitUtils.api!!.conversionKey(AppUtils().baseParams().apply { put("num", "9"); put("key_num", "11111") }).execute()
        screen.restart().resume()
        Host.finish()
        // Eleven keys exist, yet the list holds 10, so after resume it reloaded rather than adding
        // to the two rows it already had.
        assertEquals(10, keys.adapter!!.itemCount)
    }

    @Test fun myKeysByTabAndInlayingAGem() {
        Host.app.initAll()
        // Keys made in this order come back newest first, so 12340 is row 0 and 55555 is row 1.
        val made = makeKeys("13955500004", "55555", "12340")
        val u = Host.server.user("13955500004")!!
        u.gem = 1
        made.binding!!.wodefenfen.performClick()
        val keys = Host.next(made) as AcitivityGMJL
        val b = keys.binding!!
        val list = b.recyclerview
        Host.waitUntil { b.baoshinum.text == "1" && list.adapter!!.itemCount == 2 }
        pass(100)
        assertEquals(listOf("12340", "55555"), (0..1).map { key(list.getChildAt(it)) })
        // Inlaid, then off to the opened keys before the server answers: the gem goes into the key all the same
        synchronized(Host.server) {
            list.getChildAt(1).findViewById<View>(R.id.xiangqian).performClick()
            tap(b.xtablayout, "已打开钥匙")
        }
        Host.waitUntil { Host.texts(ShadowDialog.getLatestDialog().window!!.decorView) == listOf("镶嵌成功") }
        assertEquals(0, u.gem)
        assertTrue(shadowOf(keys.soundPool).wasResourcePlayed(R.raw.xiangqian))
        tap(b.xtablayout, "未开箱钥匙")
        Host.waitUntil { list.adapter!!.itemCount == 2 }
        pass(100)
        // Back on the first tab, row 1 (55555) hides its inlay button and shows the glow of an
        // inlaid key.
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.xiangqian).visibility)
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById<View>(R.id.guang).visibility)
        // After the draw the inlaid key won gold, and the other one opened without a prize.
        Host.server.draw("55555", "20220111")
        // After the draw each tab holds one key: 12340 under the first tab named, 55555 under the
        // second.
        for ((tab, shown) in listOf("未打开钥匙" to "12340", "已打开钥匙" to "55555")) {
            tap(b.xtablayout, tab)
            Host.waitUntil { list.adapter!!.itemCount == 1 }
            pass(100)
            assertEquals(shown, key(list.getChildAt(0)))
        }
        val prize = list.getChildAt(0).findViewById<ImageView>(R.id.xiangb)
        assertEquals(R.mipmap.jljbx111, shadowOf(prize.drawable).createdFromResId)
        // The inlay is in the gem records.
        b.baoshianniu.performClick()
        val gems = (Host.next(keys) as ActivityBaoshi).binding!!.recyclerView
        Host.waitUntil { gems.adapter!!.itemCount == 1 }
        pass(100)
        // slice(0, 2) keeps a record's first and third texts, here its title and -1.
        assertEquals(listOf("镶嵌钥匙", "-1"), Host.texts(gems.getChildAt(0)).slice(listOf(0, 2)))
    }

    @Test fun purchaseRecordVariantListsAllThreeAndInlays() {
        Host.app.initAll()
        makeKeys("13955500005", "55555", "12340")
        Host.server.draw("55555", "20220112")
        // 55555 and 12340 were drawn, and 99999 is made after the draw and stays undrawn, so each
        // of the three lists gets one key.
        makeKeys("13955500005", "99999")
        Host.server.user("13955500005")!!.gem = 1
        val c = Robolectric.buildActivity(GouMaiJiLvActivity::class.java).setup()
        val b = c.get().binding!!
        val lists = listOf(b.recyclerview, b.recyclerview1, b.recyclerview2)
        assertEquals(Music2Server::class.java.name, shadowOf(c.get()).allStartedServices.last().component!!.className)
        b.yikaixiang.performClick()
        b.weidakai.performClick()
        Host.waitUntil { b.baoshinum.text == "1" && lists.all { it.adapter!!.itemCount == 1 } }
        pass(700)
        // The lists' order is the undrawn key, then 12340, then the winning 55555.
        assertEquals(listOf("99999", "12340", "55555"), lists.map { key(it.getChildAt(0)) })
        b.showText.performClick()
        b.showText1.performClick()
        pass(100)
        assertTrue(Host.texts(b.recyclerview.getChildAt(0)).none { it == "9" })
        // The inlay goes on the undrawn 99999 and uses the one gem set above.
        b.recyclerview.getChildAt(0).findViewById<View>(R.id.xiangqian).performClick()
        Host.waitUntil { b.baoshinum.text == "0" }
        assertEquals(listOf("镶嵌成功"), Host.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        c.pause().stop()
        assertEquals(Music2Server::class.java.name, shadowOf(c.get()).nextStoppedService.component!!.className)
    }

    @Test fun gemRecordsListEarnedGems() {
        val u = player("13955500006")
        // The invited user earns u one gem, which is the single +1 record below.
        Host.server.seedUser("13955520006", inviter = u)
        val game = openGame().get()
        game.binding!!.baoshianniu.performClick()
        val b = (Host.next(game) as ActivityBaoshi).binding!!
        Host.waitUntil { b.baoshinum.text == "1" && b.recyclerView.adapter!!.itemCount == 1 }
        pass(100)
        assertEquals(listOf("邀请好友", "+1"), Host.texts(b.recyclerView.getChildAt(0)).slice(listOf(0, 2)))
        // Left before the profile arrives, the gem screen has no avatar to load
        synchronized(Host.server) { Robolectric.buildActivity(ActivityBaoshi::class.java).setup().pause().stop().destroy() }
        Host.finish()
    }

    @Test fun fragmentRecordsShowEmptyThenEarnedFragments() {
        val u = player("13955500007")
        val game = openGame().get()
        game.binding!!.suipianbtn.performClick()
        var records = (Host.next(game) as ActivityWoDeSuiPian).binding!!
        until { Host.texts(records.recyclerView) == listOf("暂无数据") }
        records.back.performClick()
        game.binding!!.addsuipian.performClick()
        pass(200)
        (game.supportFragmentManager.findFragmentByTag("baoshi") as DialogBaoshi).binding!!.kanship.performClick()
        // 3100 ms is 31 steps of pass, each giving 100 ms of looper time plus a 5 ms sleep.
        pass(3100)
        Host.waitUntil { u.debris == 5 }
        game.binding!!.suipianbtn.performClick()
        records = (Host.next(game) as ActivityWoDeSuiPian).binding!!
        until { records.num.text == "5" && Host.texts(records.recyclerView).size == 3 }
        assertEquals(listOf("观看视频", "+5"), Host.texts(records.recyclerView.getChildAt(0)).slice(listOf(0, 2)))
        // Pulled down twice before the server answers: the record shows once
        synchronized(Host.server) { repeat(2) { records.smartRefresh.autoRefresh(); pass(1500) } }
        Host.finish()
        assertEquals(1, records.recyclerView.adapter!!.itemCount)
    }

    @Test fun rewardVideoRotatesNetworksAndStopsAtTheDailyLimit() {
        val u = player("13955500008")
        val dlg = rewardDialog()
        // Kuaishou's video comes first, Pangle's next; then the server's daily limit refuses.
        for ((toast, pangle) in listOf("恭喜获得5碎片,今日已经观看1个视频" to false, "恭喜获得5碎片,今日已经观看2个视频" to true, "今日观看已达上限" to true)) {
            dlg.binding!!.kanship.performClick()
            pass(3100)
            Host.waitUntil { Host.toast() == toast }
            assertEquals(pangle, dlg.mTTAdNative != null)
            // The first round leaves awardCount at 1; after the second award it is raised to 30,
            // so the third round hits the daily limit.
            if (u.awardCount == 2) u.awardCount = 30
        }
        assertNotNull(dlg.mRewardVideoAd)
        // Two paid rounds at 5 fragments each give 10; the refused third adds none.
        assertEquals(10, u.debris)
    }

    @Test fun rewardVideoSkipsPangleWhenItDidNotStart() {
        // The ad SDKs' start-up never reported success; only the toasts are set up.
        ToastUtils.init(Host.app)
        val u = Host.signIn("13955500009")
        val dlg = rewardDialog()
        repeat(2) {
            dlg.binding!!.kanship.performClick()
            pass(3100)
        }
        // Without a success from the start-up, both rounds still award 5 fragments each, and
        // mTTAdNative is never created.
        Host.waitUntil { Host.toast() == "恭喜获得5碎片,今日已经观看2个视频" }
        assertNull(dlg.mTTAdNative)
        assertEquals(10, u.debris)
    }

    @Test fun recordScreensShowErrorsWhileServerIsDown() {
        player("13955500013")
        // The port is kept so the server can be restarted on it: a base URL ending in ":8080/"
        // yields 8080 once the slash is trimmed.
        val port = Host.server.baseUrl.trimEnd('/').substringAfterLast(':').toInt()
        Host.server.stop()
        try {
            val records = Robolectric.buildActivity(ActivityWoDeSuiPian::class.java).setup().get().binding!!
            until { ShadowAlertDialog.getLatestAlertDialog() != null && Host.texts(records.recyclerView) == listOf("加载失败，请下拉刷新重试") }
            assertEquals("加载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
            // Cleared so the next wait sees only the gem screen's dialog, not the fragment
            // screen's.
            ShadowAlertDialog.reset()
            Robolectric.buildActivity(ActivityBaoshi::class.java).setup()
            Host.waitUntil { Host.toast() == "网络链接失败 " && ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals("加载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        } finally {
            // Restarted on the same port in finally, so later tests still reach the server at the
            // same address.
            Host.server.start(port)
        }
    }

    /** The reward dialog, from the key screen's "+" beside the fragments. */
    private fun rewardDialog(): DialogBaoshi {
        val made = Robolectric.buildActivity(MadeActivity::class.java).setup().get()
        made.binding!!.addsuipian.performClick()
        // The 200 ms let the dialog fragment's transaction commit before it is looked up by the
        // tag "baoshi".
        pass(200)
        return made.supportFragmentManager.findFragmentByTag("baoshi") as DialogBaoshi
    }
}
