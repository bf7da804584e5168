package com.zg.nandone

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.hjq.toast.ToastUtils
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.hyphenate.chat.EMUserInfo
import com.hyphenate.easeui.EaseIM
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.qq.e.comm.managers.GDTAdSdk
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateError
import com.zg.house.util.LogUtil
import com.zg.nandone.activity.ChatActivity
import com.zg.nandone.utils.OkHttpUpdateHttpService
import com.zg.nandone.utils.UserInfo
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList

class ZApp : Application() {
    /** First launch: the privacy dialog shows until it is agreed to. */
    var isFirst: Boolean
        get() = getSharedPreferences("app", MODE_PRIVATE).getBoolean("isFirst", true)
        set(value) = getSharedPreferences("app", MODE_PRIVATE).edit().putBoolean("isFirst", value).apply()
    var popUpShown = false
    /** Set by a manual update check, so that "no newer version" is told. */
    var show = false
    var orderSn: String? = null
    val mLifecycleCallbacks = ActivityTracker()
    private var ttInit = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        registerActivityLifecycleCallbacks(mLifecycleCallbacks)
    }

    fun isSuccess() = ttInit

    /** Library set-up, run once the privacy terms are agreed to. */
    fun initAll() {
        ToastUtils.init(this)
        XUpdate.get().setIUpdateHttpService(OkHttpUpdateHttpService())
            .setOnUpdateFailureListener {
                if (show && it.code == UpdateError.CHECK_NO_NEW_VERSION) ToastUtils.show("已经最新")
                show = false
            }.init(this)
        TTAdSdk.init(this, TTAdConfig.Builder().appId("5000000").build(), object : TTAdSdk.InitCallback {
            override fun success() {
                ttInit = true
            }

            override fun fail(code: Int, msg: String?) {
                LogUtil.println("zzzz tt init $code $msg")
            }
        })
        KsAdSDK.init(this, SdkConfig.Builder().appId("500000000").build())
        GDTAdSdk.init(this, "1000000000")
        EaseIM.getInstance().init(this, EMOptions())
        EMClient.getInstance().chatManager().addMessageListener(object : EMMessageListener {
            override fun onMessageReceived(messages: List<EMMessage>?) {
                // The conversation list refreshes on the main thread.
                Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(BusMsg.NEWMSG) }
            }
        })
    }

    /** Chat login of the signed-in user, when home opens. */
    fun loginChat() {
        val uid = UserInfo.uid
        if (uid.isNullOrEmpty()) return
        EMClient.getInstance().login(uid, UserInfo.token ?: "", object : EMCallBack {
            override fun onSuccess() {}

            override fun onError(code: Int, error: String?) {
                LogUtil.println("zzzz chat login $code $error")
            }
        })
    }

    /** Fetches a chat nickname, keeps it in "huanxin" as "<id>_name" and shows it on the open chat. */
    fun getUserName(id: String) {
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(arrayOf(id), object : EMValueCallBack<Map<String, EMUserInfo>> {
            override fun onSuccess(value: Map<String, EMUserInfo>?) {
                val name = value?.get(id)?.nickname ?: return
                getSharedPreferences("huanxin", MODE_PRIVATE).edit().putString(id + "_name", name).apply()
                Handler(Looper.getMainLooper()).post { (mLifecycleCallbacks.current() as? ChatActivity)?.setName(name) }
            }

            override fun onError(error: Int, errorMsg: String?) {
                LogUtil.println("zzzz user info $error $errorMsg")
            }
        })
    }

    /** The live activities in creation order; current() is the last created. */
    class ActivityTracker : ActivityLifecycleCallbacks {
        val activityList = CopyOnWriteArrayList<Activity>()

        fun current(): Activity? = activityList.lastOrNull()

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityList.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityList.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        @JvmField
        var instance: ZApp? = null

        @JvmStatic
        fun getInstance() = instance

        const val appId = "wx0000000000000000"
        val endpoint: String get() = System.getProperty("oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com")
        const val bucketName = "app-bucket"
        const val ylhPOSID = "2000000000000000"
        const val ylhPOSIDsp = "3000000000000000"
        const val ys = "https://shop.example/h5/#/pages/agreement/privacy"
        const val yh = "https://shop.example/h5/#/pages/agreement/user"
        const val morentouxiang = "https://shop.example/static/default_avatar.png"
    }
}
