/*
 * Serves as the shared base for the app's activities: it locks them to portrait, reapplies a dark
 * status-bar font on resume and hides the keyboard on touches no view consumed. A lazily built
 * main-looper handler carries results back to the UI. getOssClient fetches temporary credentials
 * on an OkHttp thread, builds ossClient, then posts getOssSuccess or getOssFailed for subclasses
 * to override. initWeb configures whatever WebView a subclass has stored in webView, so that must
 * be set first.
 */
package com.zg.nandone

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Explode
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.zg.house.util.LogUtil
import com.zg.nandone.activity.ActivityNewWeb
import com.zg.nandone.databinding.LayoutEmptyBinding
import com.zg.nandone.databinding.LayoutErrorBinding
import com.zg.nandone.utils.MyJavascriptInterface
import com.zg.nandone.utils.UserInfo

import org.json.JSONObject

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class BaseActivity : AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }



    /**
     * The scene-transition bundle has no shared elements, so only whole-window transitions, such
     * as the one openExplodeTransition sets, play.
     */
    fun anStartActivity(i: Intent) {
        val transitionActivityOptions =
            ActivityOptions.makeSceneTransitionAnimation(
                this
            )
        startActivity(i, transitionActivityOptions.toBundle())
    }


    /**
     * Must run before the content view is set, since Window.requestFeature throws once content
     * exists.
     */
    fun openExplodeTransition() {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        val explode = Explode()
        explode.duration = 300
        getWindow().enterTransition = explode
    }

    /**
     * Applied on every resume, not once in onCreate, so the dark status-bar font returns whenever
     * this activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init();
    }

    /**
     * Finishes every tracked activity except the one current() returns; with no tracker or an
     * empty list it finishes only this activity.
     */
    fun finishOtherActivities() {

        val lifecycleCallbacks = ZApp.instance?.mLifecycleCallbacks ?: run {
            finish()
            return
        }
        val activityList = lifecycleCallbacks.activityList
        if (activityList.isEmpty()) {
            finish()
            return
        }
        for (activity in activityList) {
            if (activity != lifecycleCallbacks.current()) {
                activity.finish()
            }
        }
    }

    /**
     * commitNow removes the fragments synchronously, so none remain when the caller goes on; with
     * no fragments there is nothing to commit.
     */
    open fun clearFragmentsBeforeCreate() {
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.size == 0) return
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in fragmentList) {
            transaction.remove(fragment)
        }
        transaction.commitNow()
    }


    /**
     * Activities only get touches no view consumed, so tapping blank space drops the keyboard.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (currentFocus != null) {
            hideKeyboard()
        }
        return super.onTouchEvent(event)
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        val win = window
        val winAttrs = win.attributes
        // Skipped when the soft-input mode equals exactly the hidden state; HIDE_NOT_ALWAYS leaves
        // a keyboard shown with SHOW_FORCED open.
        if (winAttrs.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Clearing the queue and the field means a late OSS reply cannot run a hook on this destroyed
     * activity, and the getter will not rebuild the handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.let {
            //移除Handler形成的所有Message
            it.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * Null until getOssClient gets a reply with status "200".
     */
    var ossClient: OSSClient? = null

    /**
     * Always runs on the main thread, since getOssClient posts it through handler.
     */
    open fun getOssFailed() {
        TipDialog.show(this, "上传失败", TipDialog.TYPE.ERROR)
    }

    /**
     * By default only reports failure when ossClient is still null; subclasses override it.
     */
    open fun getOssSuccess() {
        if (ossClient == null) {
            getOssFailed()
        }

    }

    /**
     * Inflated without a parent on first read and then reused, so the caller attaches the root
     * itself; errorBinding works the same way.
     */
    var emptyBinding: LayoutEmptyBinding? = null
        get() {
            if (field == null) {
                field = DataBindingUtil.inflate(layoutInflater, R.layout.layout_empty, null, false)
            }
            return field
        }

    var errorBinding: LayoutErrorBinding? = null
        get() {
            if (field == null) {
                field = DataBindingUtil.inflate(layoutInflater, R.layout.layout_error, null, false)
            }
            return field
        }

    /**
     * The keyboard is hidden first so it does not cover the picker; o1, o2 and o3 go straight to
     * setSelectOptions as the preselected positions.
     */
    fun showChooseDialog(
        one: List<String>?,
        two: List<String>?,
        three: List<String>?,
        listener: OnOptionsSelectListener,
        o1: Int = 1,
        o2: Int = 1,
        o3: Int = 1,
    ) {
        hideKeyboard()
        var pvOptions = OptionsPickerBuilder(this, listener).build<String>()
        pvOptions.setNPicker(one, two, three)
        pvOptions.setSelectOptions(o1, o2, o3)
        pvOptions.show()
    }

    /**
     * The STS address comes from the "sts.url" system property, with a fixed fallback, and the
     * request posts an empty form.
     */
    fun getOssClient() {
        var okHttpClient = OkHttpClient()
        var requestBody = FormBody.Builder().build()
        var request = Request.Builder()
            .url(System.getProperty("sts.url", "https://203.0.113.10/return_sts"))
            .post(requestBody)
            .build()
        var call = okHttpClient.newCall(request)
        // enqueue runs these callbacks on an OkHttp worker thread, so each hook is posted to the
        // main thread; when handler is null the result is dropped.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler?.post {
                    getOssFailed()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // A reply without a body calls neither hook.
                    response.body?.let {
                        val stringResponse = it.string()
                        stringResponse?.let { s ->
                            // The body holds temporary credentials, so it is not logged
                            LogUtil.println("zzzz sts response received")
                            val jsonObject = JSONObject(s)
                            // getString also turns a numeric status into text, so 200 and "200"
                            // both count as success.
                            val status = jsonObject.getString("status")
                            if (status == "200") {
                                val data = jsonObject.getJSONObject("data")
                                // A missing key makes getString throw JSONException, which the
                                // catch below turns into getOssFailed.
                                val accessKeyId = data.getString("AccessKeyId")
                                val accessKeySecret = data.getString("AccessKeySecret")
                                val securityToken = data.getString("SecurityToken")
                                val expiration = data.getString("Expiration")
                                val token = OSSFederationToken(
                                    accessKeyId,
                                    accessKeySecret,
                                    securityToken,
                                    expiration
                                )
                                // Assigned before getOssSuccess is posted, so the hook already
                                // sees the new client; the provider returns this same token on
                                // every call.
                                ossClient = OSSClient(this@BaseActivity,
                                    ZApp.endpoint,
                                    object : OSSFederationCredentialProvider() {
                                        override fun getFederationToken(): OSSFederationToken {
                                            return token
                                        }
                                    })
                                handler?.post {
                                    getOssSuccess()
                                }
                            } else {
                                handler?.post {
                                    getOssFailed()
                                }

                            }

                        }

                    }
                } catch (e: Exception) {
                    // A body that is not the expected JSON (an error page, say) fails like no reply
                    handler?.post {
                        getOssFailed()
                    }
                }
            }
        })
    }

    /**
     * Only created while the activity is alive; after destruction the getter returns null and
     * posts are skipped.
     */
    var handler: Handler? = null
        get() {
            if (field == null && !isDestroyed) {
                field = Handler(Looper.getMainLooper())
            }

            return field
        }

    /**
     * Leaving u out sets UserInfo.uid to null, so a token-only call also clears the uid.
     */
    fun saveInfo(t: String?, u: String? = null) {
        UserInfo.token = t
        UserInfo.uid = u
    }

    var webView: WebView? = null
    /**
     * The webView property already generates getWebView and setWebView, so these take other JVM
     * names to avoid a signature clash.
     */
    @JvmName("webViewSet") fun setWebView(view: WebView?) { webView = view }
    @JvmName("webViewGet") fun getWebView() = webView
    fun startWeb(url: String) {
        val i = Intent(this, ActivityNewWeb::class.java)
            .putExtra("url", url)
        startActivity(i)
    }

    /**
     * At most five sounds play at once; load works in the background, so an id plays only once its
     * sample has loaded.
     */
    fun initSound() {
        soundPool = SoundPool.Builder().setMaxStreams(5).build()
        soundPop = soundPool?.load(this, R.raw.papaop, 1)
        soundCoin = soundPool?.load(this, R.raw.jinbi, 1)
        soundClick = soundPool?.load(this, R.raw.dianji1, 1)
        soundOpen = soundPool?.load(this, R.raw.kaixiang, 1)
        soundInlay = soundPool?.load(this, R.raw.xiangqian, 1)
    }

    var soundPool: SoundPool? = null
    var soundPop: Int? = null
    var soundCoin: Int? = null
    var soundClick: Int? = null
    var soundOpen: Int? = null
    var soundInlay: Int? = null

    fun initWeb() {
        // Infix and binds tighter than !=, so this tests the debuggable bit; the setting is static
        // and covers every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        // Each webView call is skipped while it is null; clearing cache and history with
        // LOAD_NO_CACHE makes every init load pages fresh.
        webView?.clearCache(true)
        webView?.clearHistory()
        webView?.requestFocus()
        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings?.allowContentAccess = true
        webSettings?.builtInZoomControls = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.domStorageEnabled = true
        webSettings?.databaseEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webView?.settings?.javaScriptEnabled = true
        // Page JavaScript reaches MyJavascriptInterface as the global object injectedObject.
        webView?.addJavascriptInterface(
            MyJavascriptInterface(this), "injectedObject"
        )


        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                WaitDialog.dismiss()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                WaitDialog.show(this@BaseActivity, "")
            }
        }
    }
}
