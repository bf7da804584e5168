/*
 * Gives a WebView's JavaScript three native entry points. The payment entry asks the server for
 * order data through the shared Retrofit api. When NetCallBack reports success, it keeps the
 * order's pay_id on ZApp and sends a WeChat PayReq. The other entry opens the game screen.
 */
package com.zg.nandone.utils

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zg.nandone.ZApp
import com.zg.nandone.activity.ActivityGameMain
import retrofit2.Call
import retrofit2.Response

class MyJavascriptInterface(val context: Context) {
    // 暴露给JavaScript调用的方法
    @JavascriptInterface
    fun startVchatPaymentFunction() {
        println("zzzz startVchatPaymentFunction")
        // The callback fires only when the response rsc is 0; other codes go to NetCallBack's
        // login or failure handling.
        RetroFitUtils.api?.pay(AppUtils().baseParams())?.enqueue(object : NetCallBack() {
            override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                val data = response.body()?.jsonData
                // The pay_id is stored on the application object before the payment request is
                // sent.
                ZApp.instance?.orderSn = data?.pay_id
                WXAPIFactory.createWXAPI(context, ZApp.appId).sendReq(PayReq().apply {
                    appId = data?.appid; partnerId = data?.partnerid; prepayId = data?.prepayid
                    nonceStr = data?.noncestr; timeStamp = data?.timestamp; packageValue = data?.package_; sign = data?.sign
                })
            }
        })
    }

    @JavascriptInterface
    fun startGameActivity() {
        println("zzzz startGameActivity")

        // Started from the Context passed to the constructor.
        val intent = Intent(context, ActivityGameMain::class.java)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun imageClick(src: String?){
    }

}
