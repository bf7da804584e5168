/*
 * Drives the game hub opened through the shop page's JavaScript bridge, covering its counts and
 * jackpots, chests, draw results and how-to-get dialog. It also covers the rules and earnings
 * screens, plus screens that only need to open. GameSteps holds the shared player actions: signing
 * in, opening the game, making keys digit by digit and finding views by text. Its pass and until
 * step the main looper in 100 ms slices with short real sleeps, so replies from other threads can
 * arrive. Every test ends in Host.finish through the @After.
 */
package com.zg.nandone

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zg.nandone.activity.*
import com.zg.nandone.dialog.KaiXiangDIalog
import com.zg.nandone.dialog.MusicServer
import com.zg.nandone.utils.MyJavascriptInterface
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The key-and-chest game: its hub screen, chests, draw results and the dialogs it opens. */
@RunWith(RobolectricTestRunner::class)
class GameTest : GameSteps() {
    @Test fun shopBridgeOpensGameWithCountsJackpotsMusicAndAd() {
        val u = player("13955500001")
        u.gem = 2
        u.debris = 15
        val c = openGame()
        val game = c.get()
        val b = game.binding!!
        // The counts and the help text come from the server, so the wait covers all three.
        Host.waitUntil { b.baoshinum.text == "2" && b.suipian.text == "15" && b.showMsg.text.startsWith("每10碎片制作一把钥匙") }
        pass(700)
        assertEquals(listOf("100", "200", "500", "1000"), listOf(b.mujine, b.tongjine, b.yinjine, b.jinjine).map { it.text.toString() })
        assertEquals(MusicServer::class.java.name, shadowOf(game).allStartedServices.last().component!!.className)
        // As the assertion below shows, jackpots[0] feeds the last amount, jinjine; the finally
        // block restores 1000 for other tests.
        Host.server.jackpots[0] = 1200
        try {
            // Five seconds of looper time let the screen fetch the jackpots again and show 1200.
            pass(5000)
            assertEquals("1200", b.jinjine.text.toString())
        } finally {
            Host.server.jackpots[0] = 1000
        }
        // The stand-in interstitial came up 5 s after the screen showed.
        assertTrue(ShadowDialog.getShownDialogs().any { words(it.window!!.decorView) == listOf("广告") })
        c.pause().stop()
        assertEquals(MusicServer::class.java.name, shadowOf(game).nextStoppedService.component!!.className)
    }

    @Test fun eachChestOpensAndCloses() {
        player("13955500002")
        val game = openGame().get()
        val b = game.binding!!
        // Each row holds a chest, its amount, the opened image and the closed image. The list
        // mixes views and Ints, so its elements are Any and need the casts below.
        for ((chest, amount, opened, closed) in listOf(
            listOf(b.jinbaoxiang1, b.mujine, R.mipmap.mubxkai1, R.mipmap.mubx),
            listOf(b.tongbaoxiang, b.tongjine, R.mipmap.tbx2kai1, R.mipmap.tbx),
            listOf(b.yinbaoxiang, b.yinjine, R.mipmap.ybxkai1, R.mipmap.ybx),
            listOf(b.jinbaoxiang, b.jinjine, R.mipmap.jinbaoxkai1, R.mipmap.jinbaox))) {
            // Two taps per chest: the first opens it and shows the amount, the second closes it
            // and hides the amount.
            for ((image, shown) in listOf(opened to View.VISIBLE, closed to View.GONE)) {
                (chest as ImageView).performClick()
                pass(100)
                assertEquals(image, shadowOf(chest.drawable).createdFromResId)
                assertEquals(shown, (amount as View).visibility)
            }
        }
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.kaixiang))
    }

    @Test fun drawResultsShowPodiumWinnersAndDividends() {
        Host.app.initAll()
        // An earlier period first decides the keys other tests left waiting.
        Host.server.draw("00000", "20220109")
        val tels = (1..4).map { "1395551000$it" }
        // Against 55555 these keys share 5, 4, 3 and 2 leading digits, and the asserted amounts
        // fall as 1000, 500, 200 and 100 in the same order.
        listOf("55555", "55554", "55544", "55444").forEachIndexed { i, key -> makeKeys(tels[i], key) }
        // The gold winner also meets the dividend targets: 5 direct, 20 in the team and 2 keys today.
        val gold = Host.server.user(tels[0])!!
        // 5 direct invitees, each with 3 of their own, make 5 + 15 = 20 in the team.
        repeat(5) { d ->
            val sub = Host.server.seedUser("1395552000$d", inviter = gold)
            repeat(3) { Host.server.seedUser("139555300$d$it", inviter = sub) }
        }
        makeKeys(tels[0], "00000")
        Host.server.draw("55555", "20220110")
        val game = openGame().get()
        pass(1600)
        // The draw dialog is found by its tag within 1.6 s without any tap; it is closed so that
        // kaijiangtu opens it again.
        close(game.supportFragmentManager.findFragmentByTag("kaijiang") as DialogFragment)
        game.binding!!.kaijiangtu.performClick()
        pass(200)
        val dlg = game.supportFragmentManager.findFragmentByTag("kaijiang") as KaiXiangDIalog
        val d = dlg.binding!!
        Host.waitUntil { d.name2.text.isNotEmpty() && d.recyclerview2.adapter!!.itemCount > 0 }
        pass(100)
        val podium = listOf(d.name1, d.jine1, d.name2, d.jine2, d.name3, d.jine3).map { it.text.toString() }
        // The podium lists second place, then first, then third: the owner of 55554, then of
        // 55555, then of 55544.
        assertEquals(listOf("用户0002", "500 金币", "用户0001", "1000 金币", "用户0003", "200 金币"), podium)
        // The dialog keeps its width: no podium name or amount wraps
        assertEquals(listOf(1, 1, 1, 1, 1, 1), listOf(d.name1, d.jine1, d.name2, d.jine2, d.name3, d.jine3).map { it.lineCount })
        // The first list holds the fourth key's owner with the period and 100.
        assertEquals(listOf(listOf("用户0004", "20220110", "100 金币")), rows(d.recyclerview1))
        // The gold player also shows in the second list, having met the targets.
        assertTrue(rows(d.recyclerview2).any { it[0] == "用户0001" })
        close(dlg)
    }

    @Test fun howToGetDialogButtons() {
        player("13955500010")
        val game = openGame().get()
        val gb = game.binding!!
        fun open(button: View): DialogFragment {
            button.performClick()
            pass(200)
            return game.supportFragmentManager.findFragmentByTag("yaoshi") as DialogFragment
        }
        // Taps a view inside the dialog and returns the class of the activity it started, or null
        // when it started none.
        fun press(dlg: DialogFragment, id: Int): String? {
            dlg.requireDialog().findViewById<View>(id).performClick()
            pass(200)
            return shadowOf(game).nextStartedActivity?.component?.className
        }
        val dlg = open(gb.addbaoshi)
        press(dlg, R.id.shiwan)
        assertEquals("开发中，敬请期待！", Host.toast())
        assertTrue(dlg.isAdded)
        assertEquals(ActivityYaoQin::class.java.name, press(dlg, R.id.yaoqing))
        // The same "yaoshi" dialog opens from tab2; zhizuo starts MadeActivity and removes the
        // dialog, which the count of 0 checks.
        assertEquals(MadeActivity::class.java.name, press(open(gb.tab2), R.id.zhizuo))
        assertEquals(0, game.supportFragmentManager.fragments.count { it.tag == "yaoshi" })
        close(open(gb.addbaoshi))
    }

    @Test fun rulesPageOpensFromGameAndGoesBack() {
        player("13955500011")
        val game = openGame().get()
        game.binding!!.tab3.performClick()
        pass(200)
        val rules = Host.next(game) as ActivityWanFaJieShao
        assertTrue(Host.texts(rules.window.decorView).any { it.contains("选择5个数字") })
        rules.binding!!.back.performClick()
        assertTrue(rules.isFinishing)
    }

    @Test fun earningsHubShowsBannerAndLinks() {
        player("13955500012")
        val home = Host.start(Intent(Host.app, ActivityAppHome::class.java))
        tap(home.window.decorView, "我的")
        pass(100)
        home.findViewById<View>(R.id.game).performClick()
        val hub = Host.next(home) as ActivityWoDeShouYI
        val b = hub.binding!!
        // The banner is added to f1 after setup, hence the wait for its one child.
        Host.waitUntil { b.f1.childCount == 1 }
        assertEquals(listOf("广告"), words(b.f1))
        b.wodejifen.performClick()
        assertEquals(ActivityMyYue::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        b.wodesuipian.performClick()
        assertEquals(ActivityWoDeSuiPian::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        b.back.performClick()
        assertTrue(hub.isFinishing)
    }

    @Test fun screensWithoutJobsOpen() {
        // Each of these screens is only checked to stay open and to have set a content view.
        for (cls in listOf(TestActivity::class.java, ActivityTestDongHua::class.java, ActivityDuiHuan::class.java)) {
            val a = Robolectric.buildActivity(cls).setup().get()
            pass(100)
            assertFalse(a.isFinishing)
            assertTrue(a.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
        }
    }
}

/** What a player does in the game, shared by the game's test classes. */
abstract class GameSteps {
    @After fun finish() = Host.finish()

    /** A signed-in player on a started app (the splash screen runs initAll after the consent). */
    protected fun player(tel: String): standin.StandInServer.User {
        Host.app.initAll()
        return Host.signIn(tel)
    }

    /** The shop's page calls the bridge object the home screen registered as "injectedObject". */
    protected fun openGame(): ActivityController<ActivityGameMain> {
        val home = Host.start(Intent(Host.app, ActivityAppHome::class.java))
        val web = home.findViewById<WebView>(R.id.webview)
        (shadowOf(web).getJavascriptInterface("injectedObject") as MyJavascriptInterface).startGameActivity()
        // startGameActivity was called directly on the bridge the home screen registered, as the
        // page's script would; the intent it started is read from home.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ActivityGameMain::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivityGameMain::class.java, intent).setup()
    }

    /** Makes keys on the key screen: each digit set with its +/- buttons, then 制作钥匙. */
    protected fun makeKeys(tel: String, vararg keys: String): MadeActivity {
        // Each key takes 10 fragments, which are added to the user before the screen opens, e.g.
        // 20 for two keys.
        val u = Host.signIn(tel)
        u.debris += 10 * keys.size
        val made = Robolectric.buildActivity(MadeActivity::class.java).setup().get()
        val b = made.binding!!
        val plus = listOf(b.jia1, b.jia2, b.jia3, b.jia4, b.jia5)
        val minus = listOf(b.jian1, b.jian2, b.jian3, b.jian4, b.jian5)
        // The screen's digits start at 5 and keep their last values after a key is made, so shown
        // tracks them across keys. Going from 55555 to 12340 takes 4, 3, 2, 1 and 5 minus taps.
        val shown = intArrayOf(5, 5, 5, 5, 5)
        for (key in keys) {
            for (i in 0..4) {
                while (shown[i] < key[i].digitToInt()) { plus[i].performClick(); shown[i]++ }
                while (shown[i] > key[i].digitToInt()) { minus[i].performClick(); shown[i]-- }
            }
            val before = u.debris
            b.zhizuo.performClick()
            // Waits for the server to take the fragments, so the next key's taps never overlap a
            // pending request.
            Host.waitUntil { u.debris < before }
        }
        return made
    }

    protected fun close(dlg: DialogFragment) {
        dlg.requireDialog().findViewById<View>(R.id.close).performClick()
        pass(200)
        assertFalse(dlg.isAdded)
    }

    protected fun tap(root: View, text: String) {
        var v: View = find(root, text)!!
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // tab or row wrapping the label.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    protected fun rows(list: RecyclerView) = (0 until list.childCount).map { Host.texts(list.getChildAt(it)) }

    /** The key number a key row shows in its five columns. */
    protected fun key(row: View) = Host.texts(row).take(5).joinToString("")

    /** The texts under [v], shown or not. */
    protected fun words(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { words(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets time pass until [done] holds, while replies arrive. */
    protected fun until(done: () -> Boolean) {
        // At most 100 rounds, about 10 s of looper time plus 2 s of real sleep, before failing.
        repeat(100) {
            if (done()) return
            pass(100)
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    protected fun pass(ms: Long) {
        for (t in 0 until ms step 100) {
            // The last slice can be shorter: pass(250) idles 100, 100 and 50 ms. The 5 ms sleep
            // gives background threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(ms - t, 100)))
            Thread.sleep(5)
        }
    }
}
