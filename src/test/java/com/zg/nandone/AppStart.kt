/*
 * Launches the app through Host the way its launcher intent would, and walks from the splash
 * screen through the consent dialog to the login screen. It then signs in, relaunches and reaches
 * the home screen. Each screen reached goes to show, which draws it into a bitmap, saves it as a
 * numbered PNG and prints its first texts, so the files sort in the order the screens were
 * reached.
 */
package com.zg.nandone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as Android would, through the manifest's launcher intent, against the stand-in server:
 * `mvn test -Dtest=AppStart`. Prints each screen it reaches and saves a screenshot of it under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Counts the screens shown so far; show increments it before use, so the first file is
     * numbered 1.
     */
    private var n = 0

    private fun show(name: String, root: View) {
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size, which a view that has not been laid out would give.
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start/${++n}-$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $n: $name ${Host.texts(root).take(12)} -> $file")
    }

    @Test fun start() {
        val splash = Host.launch()
        show(splash.javaClass.simpleName, splash.window.decorView)
        val consent = ShadowDialog.getLatestDialog()
        show("privacy dialog", consent.window!!.decorView)
        consent.findViewById<TextView>(R.id.tv_agree).performClick()
        Host.waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val login = Host.next(splash)
        show(login.javaClass.simpleName, login.window.decorView)

        Host.signIn()
        val again = Host.launch()
        Host.waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        val home = Host.next(again)
        Host.settle() // the home screen's first replies arrive
        show(home.javaClass.simpleName, home.window.decorView)
    }
}
