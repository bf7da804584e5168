/*
 * Gives fragments the same web helpers as BaseActivity: initWeb configures the WebView stored in
 * webView, and the empty and error bindings are inflated lazily, but only while the fragment is
 * attached.
 */
package com.zg.nandone

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.kongzue.dialog.v3.WaitDialog
import com.zg.nandone.activity.ActivityNewWeb
import com.zg.nandone.databinding.LayoutEmptyBinding
import com.zg.nandone.databinding.LayoutErrorBinding
import com.zg.nandone.utils.MyJavascriptInterface

open class BaseFragment : Fragment() {
    var webView: WebView? = null
    /**
     * The property's generated getWebView and setWebView would clash with these on the JVM, hence
     * the separate JVM names.
     */
    @JvmName("webViewSet") fun setWebView(view: WebView?) { webView = view }
    @JvmName("webViewGet") fun getWebView() = webView

    fun startWeb(url: String) {
        // Passes the address to ActivityNewWeb in the "url" extra, as BaseActivity.startWeb does.
        val i = Intent(activity, ActivityNewWeb::class.java)
            .putExtra("url", url)
        startActivity(i)
    }

    fun initWeb() {

        // requireContext throws IllegalStateException when the fragment is not attached, so
        // initWeb has to run between attach and detach.
        WebView.setWebContentsDebuggingEnabled(0 != requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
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
        webView?.addJavascriptInterface(
            MyJavascriptInterface(this.requireContext()), "injectedObject"
        )

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                WaitDialog.dismiss()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                println("zzzz " + url)
                super.onPageStarted(view, url, favicon)
                // The guard skips the dialog once the fragment is detached and activity could be
                // null; the cast expects the host to be an AppCompatActivity.
                if(isAdded){
                    WaitDialog.show(activity as AppCompatActivity, "")
                }
            }
        }
    }


    var emptyBinding: LayoutEmptyBinding? = null
        get() {
            // While detached the getter returns null and tries again on the next read, so callers
            // must handle a null binding; errorBinding below works the same way.
            if (field == null && isAdded) {
                field =
                    DataBindingUtil.inflate(layoutInflater, R.layout.layout_empty, null, false)
            }
            return field
        }


    var errorBinding: LayoutErrorBinding? = null
        get() {
            if (field == null && isAdded) {
                field =
                    DataBindingUtil.inflate(layoutInflater, R.layout.layout_error, null, false)
            }
            return field
        }
}
