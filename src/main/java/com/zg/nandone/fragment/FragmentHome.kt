/*
 * Hosts a WebView whose page is picked each time the fragment resumes. If the hosting
 * ActivityAppHome has a non-null url, that page loads through getWebView(). Otherwise the shop
 * home page loads into the binding's WebView. The companion instance is set when the view is
 * created and cleared when it is destroyed.
 */
package com.zg.nandone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zg.nandone.BaseFragment
import com.zg.nandone.activity.ActivityAppHome
import com.zg.nandone.databinding.FragmentHomeBinding

class FragmentHome : BaseFragment() {
    var binding: FragmentHomeBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        instance = this@FragmentHome
        return binding?.root
    }

    fun initView() {
        setWebView(binding?.webview)
        initWeb()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        println("zzzz FragmentHome onResume")
        // The cast throws if the host activity is not an ActivityAppHome. Because url is read
        // again on every resume, each return to this fragment reloads whichever page url currently
        // names.
        if ((activity as ActivityAppHome).url != null) {
            getWebView()?.loadUrl((activity as ActivityAppHome).url!!)
        } else {
            binding?.webview?.loadUrl("https://shop.example/h5/#/")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing the fragment only logs here, so the page reloads only in onResume.
        println("zzzz onHiddenChanged")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The companion lets go of the view it no longer shows, and of its activity
        if (instance == this) instance = null
    }

    companion object {
        var instance: FragmentHome? = null
    }
}
