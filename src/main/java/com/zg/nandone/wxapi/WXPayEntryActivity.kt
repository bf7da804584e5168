/*
 * Handles WeChat payment results and confirms them with the server. Both onCreate and onNewIntent
 * pass the incoming intent to handleIntent, which calls onResp. Only COMMAND_PAY_BY_WX responses
 * are acted on. A non-OK code shows a failure toast and closes the activity. An OK code triggers a
 * queryPay request keyed by ZApp.instance.orderSn, after which ActivityAppHome opens with a url
 * extra carrying result=success or result=fail plus that order number. orderSn must be set before
 * payment starts.
 */
package com.zg.nandone.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import retrofit2.Call
import retrofit2.Response

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_repo)
        LogUtil.println("zzzz WXEntryActivity onCreate")
        api = WXAPIFactory.createWXAPI(this, ZApp.appId)
        api?.registerApp(ZApp.appId)

        try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles a result delivered to an instance that already exists; setIntent makes getIntent
     * return the latest intent as well.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    /**
     * Payment needs no request handling.
     */
    override fun onReq(req: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        Log.d("zzzz", "onPayFinish, errCode = ${baseResp?.errCode}")
        // A null response or any other response type does nothing, and the activity stays open.
        if (baseResp != null)
            if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    LogUtil.println("zzzz 支付失败")
                    ToastUtils.show("支付失败")
                    finish()
                } else {
                    // 向服务端查询订单支付结果
                    val map = AppUtils().baseParams()
                    // The !! throws if ZApp.instance or orderSn is null, before any request is
                    // made.
                    map["the_string"] = ZApp.instance?.orderSn!!
                    RetroFitUtils.api?.queryPay(map)?.enqueue(object : NetCallBack() {
                        // A network failure still leads to the home screen, with result=fail in
                        // the url extra.
                        override fun onFailure(call: Call<UUData>, t: Throwable) {
                            ToastUtils.show("支付失败")
                            val intent = Intent(this@WXPayEntryActivity, ActivityAppHome::class.java)
                            intent.putExtra("url", "https://shop.example/h5/#/pages/pay-result/pay-result?result=fail&order_sn=" + ZApp.instance?.orderSn)
                            startActivity(intent)
                            finish()
                        }

                        // The response body is not read here; reaching onSuccess alone picks the
                        // success url.
                        override fun onSuccess(call: Call<UUData>, response: Response<UUData>) {
                            ToastUtils.show("支付成功")
                            val intent = Intent(this@WXPayEntryActivity, ActivityAppHome::class.java)
                            intent.putExtra("url", "https://shop.example/h5/#/pages/pay-result/pay-result?result=success&order_sn=" + ZApp.instance?.orderSn)
                            startActivity(intent)
                            finish()
                        }
                    })
                }
            }
    }

}
