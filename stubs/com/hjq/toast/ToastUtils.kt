// Stand-in for hjq ToastUtils (not served): shows a short android.widget.Toast through the Application given to init().
package com.hjq.toast

import android.app.Application
import android.widget.Toast

object ToastUtils {
    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        // Unlike the library, needs a looper thread.
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show()
    }
}
