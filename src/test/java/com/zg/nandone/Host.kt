/*
 * Shared harness for the Robolectric tests. A single object starts the local server on first use,
 * points the app's endpoints at it through system properties, and offers the actions a test
 * performs. Tests sign in, start activities from intents and follow the ones a screen launches.
 * They use waitUntil or settle to run the main looper while replies come in from server threads,
 * and call finish after each test so no call or dialog outlives it. The server and its port are
 * created once per process, so a test that stops it must restart it on the same port.
 */
package com.zg.nandone

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kongzue.dialog.v3.WaitDialog
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UserInfo
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The app's host under Robolectric: the stand-in server, the settings pointing at it, and what a user does. */
object Host {
    /**
     * Runs once, when Host is first touched; the properties have to be set before the app reads
     * them, which is why the tests go through Host before initAll.
     */
    val server = StandInServer().also {
        val port = it.start()
        System.setProperty("api.base", it.baseUrl)
        System.setProperty("sts.url", it.baseUrl + "return_sts")
        System.setProperty("update.url", it.baseUrl + "api/v1/wa/Update")
        System.setProperty("oss.endpoint", "http://127.0.0.1:$port")
        // As on a device, where Retrofit calls back on the main thread.
        System.setProperty("java.vm.name", "Dalvik")
    }

    /**
     * Robolectric creates a fresh application for each test, so this is looked up on every read
     * rather than cached.
     */
    val app: ZApp get() = RuntimeEnvironment.getApplication() as ZApp

    /** Runs the main looper until [done] holds, while replies arrive from the server. */
    fun waitUntil(ms: Long = 8000, done: () -> Boolean) {
        // The condition is checked after each idle, so replies that reached the looper run before
        // it is tested. Past the deadline, check throws IllegalStateException with the message
        // timed out. The 20 ms sleep gives the server and OkHttp threads time to post replies.
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [ms] while replies arrive. */
    fun settle(ms: Long = 1500) {
        // Unlike waitUntil, this always runs for the full time, for checks that something did not
        // happen.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Ends a test: the app's requests still under way are answered and their replies run now, and the
     * shared tip dialog is closed, so that nothing of one test reaches the next.
     */
    fun finish() {
        // The dispatcher counts requests still in flight; waiting for zero and an idle looper
        // means both the calls and their main-thread callbacks have run. The !! needs
        // RetroFitUtils.retrofit to have been built.
        val calls = (RetroFitUtils.retrofit!!.callFactory() as OkHttpClient).dispatcher
        waitUntil { calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
        // WaitDialog is shown through a static call, so it is closed here rather than with any one
        // activity.
        WaitDialog.dismiss()
    }

    /** The activity the launcher intent of the manifest opens. */
    fun launch(): Activity {
        server
        // The launcher intent resolves from the manifest and so carries the component that start
        // needs.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /**
     * setup drives the activity through create, start, resume and visible; the intent must name
     * its component explicitly, or the !! fails.
     */
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Follows the next activity [from] started. */
    fun next(from: Activity): Activity = start(shadowOf(from).nextStartedActivity!!)

    /** A user on the server whose session the app has stored, as after a sign-in. */
    fun signIn(tel: String = "13800000001", password: String = "abc123"): StandInServer.User {
        server
        // Reuses the user when the number is already on the server, so a second call returns the
        // same record and the password applies only to a new user.
        val u = server.user(tel) ?: server.seedUser(tel, password)
        UserInfo.token = u.appKey
        UserInfo.uid = u.uid.toString()
        return u
    }

    /** WeChat on this device: its package, signed as the OpenSDK expects, naming its pay entry. */
    fun installWeChat() {
        // Read by reflection from the OpenSDK, so the installed package carries the very signature
        // the SDK holds.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        val info = ApplicationInfo().apply {
            packageName = "com.tencent.mm"
            metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.Entry") }
        }
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = info
            signatures = arrayOf(Signature(sig))
        })
    }

    /**
     * Null when no toast has been shown in this test.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Every text shown under [v], for printing and checking a screen. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
