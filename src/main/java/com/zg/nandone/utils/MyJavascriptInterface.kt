package com.zg.nandone.utils

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.zg.nandone.activity.ActivityGameMain

class MyJavascriptInterface(val context: Context) {
    // 暴露给JavaScript调用的方法
    @JavascriptInterface
    fun startVchatPaymentFunction() {
        println("zzzz startVchatPaymentFunction")

    }

    fun startGameActivity() {
        println("zzzz startGameActivity")

        val intent = Intent(context, ActivityGameMain::class.java)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun imageClick(src: String?){
    }

}
