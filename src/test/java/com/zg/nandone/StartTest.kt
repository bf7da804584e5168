package com.zg.nandone

import android.app.Dialog
import android.widget.TextView
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.activity.ActivityLoginTwo
import com.zg.nandone.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test fun firstStartAsksConsentThenOpensLogin() {
        val splash = Host.launch()
        assertTrue(splash is SplashActivity)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(Host.app.isFirst)
        Host.waitUntil { org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(ActivityLoginTwo::class.java.name, org.robolectric.Shadows.shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test fun storedSessionOpensHome() {
        Host.app.isFirst = false
        Host.signIn()
        val splash = Host.launch()
        Host.waitUntil { org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null }
        val home = Host.next(splash)
        assertTrue(home is ActivityAppHome)
    }
}
