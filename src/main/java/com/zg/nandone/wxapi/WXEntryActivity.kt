/*
 * Handles callbacks from the WeChat SDK for login and sharing. onCreate creates and registers the
 * API with ZApp.appId, then passes the launching intent to handleIntent, which reports back
 * through onReq or onResp. When a login succeeds, the returned auth code is sent to the server
 * through codeGetAccessToken, and the reply picks the next screen: phone binding if an openid
 * comes back, home if app_key and uid come back, otherwise ActivityLoginTwo. Every non-OK result
 * posts Bus.LOGINFILED on EventBus and closes the activity, so listeners learn the login did not
 * complete.
 */
package com.zg.nandone.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zg.house.util.LogUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.ZApp
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.activity.ActivityBangDingShouJiHao
import com.zg.nandone.activity.ActivityLoginTwo
import com.zg.nandone.activity.Bus
import com.zg.nandone.utils.AppUtils
import com.zg.nandone.utils.NetCallBack
import com.zg.nandone.utils.RetroFitUtils
import com.zg.nandone.utils.UUData
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Set once in onCreate; every later use goes through safe calls.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_repo)
        LogUtil.println("zzzz WXEntryActivity onCreate")
        // The third argument, true, asks the SDK to check the app signature; the pay entry
        // activity uses the two-argument form instead.
        api = WXAPIFactory.createWXAPI(this, ZApp.appId, true)
        api?.registerApp(ZApp.appId)

        try {
            // The class has no onNewIntent override, so only the intent that launched this
            // instance is handled. An exception while parsing it is printed and the activity stays
            // open.
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onReq(baseReq: BaseReq?) {
        // Only messages shown from WeChat produce a toast; every other request type is ignored.
        if (baseReq?.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ToastUtils.show("分享成功")
        }
    }

    override fun onResp(baseResp: BaseResp?) {
        LogUtil.println("zzzz onResp " + baseResp?.errCode)
        LogUtil.println("zzzz onResp " + baseResp?.type)

        // If baseResp is null, errCode is null and matches no constant, so control falls to the
        // else branch, which reports a failed login.
        when (baseResp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // The !! holds because reaching ERR_OK means baseResp was non-null.
                when (baseResp!!.type) {
                    ConstantsAPI.COMMAND_SENDAUTH// 登录回调
                    -> {
                        // The cast relies on COMMAND_SENDAUTH responses always being
                        // SendAuth.Resp.
                        val authResp = baseResp as SendAuth.Resp
                        val code = authResp.code
                        // The shared base parameters are extended with the one-time auth code
                        // before the request is sent.
                        val map = AppUtils().baseParams()
                        map["code"] = code!!
                        RetroFitUtils.api?.codeGetAccessToken(map)?.enqueue(object : NetCallBack() {
                            override fun onFailure(call: Call<UUData>, t: Throwable) {
                                ToastUtils.show("网络链接失败," + t.message)
                                println("网络链接失败," + t.message)
                                EventBus.getDefault().post(Bus.LOGINFILED)
                                finish()
                            }

                            override fun onSuccess(
                                call: Call<UUData>,
                                response: Response<UUData>
                            ) {
                                println("zzzz " + response.body()?.jsonData)
                                val openid = response.body()?.jsonData?.openid

                                // Routing order: openid takes priority, then app_key plus uid
                                // together, then the ActivityLoginTwo fallback.
                                if (openid != null) {
                                    LogUtil.println("zzzz $code")
                                    val intent = Intent(
                                        this@WXEntryActivity,
                                        ActivityBangDingShouJiHao::class.java
                                    )
                                    intent.putExtra("openid", response.body()?.jsonData?.openid)
                                    startActivity(intent)
                                } else {
                                    val appKey = response.body()?.jsonData?.app_key
                                    if (appKey != null) {
                                        val uid = response.body()?.jsonData?.uid
                                        if (uid != null) {
                                            // Saves the credentials before home is opened;
                                            // isToHome is passed as an extra to ActivityAppHome.
                                            saveInfo(
                                                response.body()?.jsonData?.app_key,
                                                response.body()?.jsonData?.uid
                                            )
                                            val intent =
                                                Intent(
                                                    this@WXEntryActivity,
                                                    ActivityAppHome::class.java
                                                )
                                            intent.putExtra("isToHome", true)
                                            startActivity(intent)
                                            // Returning here skips the ActivityLoginTwo fallback
                                            // below.
                                            return
                                        }
                                    }
                                    // Reached when the body, app_key or uid is null.
                                    val intent =
                                        Intent(
                                            this@WXEntryActivity,
                                            ActivityLoginTwo::class.java
                                        )
                                    startActivity(intent)
                                }
                            }
                        })
                    }
                    ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ->
                        // 分享回调
                        Log.e("zzzz", "222222")
                    else -> Log.e("zzzz", baseResp.type.toString())
                }
                // Runs right after the request is enqueued, without waiting for its callback; the
                // callbacks still start activities from this instance.
                finish()
            }
            // Each non-OK branch below shows a toast with the response type, posts LOGINFILED and
            // finishes.
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                Toast.makeText(this, "拒绝登录, type=" + baseResp?.type, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(Bus.LOGINFILED)
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Toast.makeText(this, "登录取消, type=" + baseResp?.type, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(Bus.LOGINFILED)
                finish()
            }
            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                Toast.makeText(this, "拒绝登录, type=" + baseResp?.type, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(Bus.LOGINFILED)
                finish()
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                Toast.makeText(this, "拒绝登录, type=" + baseResp?.type, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(Bus.LOGINFILED)
                finish()
            }
            else -> {
                Toast.makeText(this, "拒绝登录, type=" + baseResp?.type, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(Bus.LOGINFILED)
                finish()
            }
        }
    }

}
