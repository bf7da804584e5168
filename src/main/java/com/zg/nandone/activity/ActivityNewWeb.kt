/*
 * Creates a WebView in code, passes it through the base class's setWebView and initWeb, stretches
 * it to fill constraintLayoutId and loads the "url" intent extra.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityNewWebBinding

class ActivityNewWeb : BaseActivity(){
    var binding : ActivityNewWebBinding?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this,R.layout.activity_new_web)

        var url = intent.getStringExtra("url")



        // Handed to setWebView before initWeb and every later getWebView call in this method.
        setWebView(WebView(this))

        initWeb()

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        getWebView()?.layoutParams = params

        binding?.constraintLayoutId?.addView(getWebView())

        // The non-null assertion throws if the activity was started without a "url" extra.
        getWebView()?.loadUrl(url!!)

    }
}
