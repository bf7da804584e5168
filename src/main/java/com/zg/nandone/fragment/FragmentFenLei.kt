/*
 * Shows a web page in the WebView from its view binding. onCreateView inflates the binding and
 * publishes the fragment through the companion instance. onViewCreated passes the WebView to
 * BaseFragment's setup and then loads a fixed category page. onDestroyView clears the companion
 * reference only if it still points to this fragment.
 */
package com.zg.nandone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zg.nandone.BaseFragment
import com.zg.nandone.databinding.FragmentFenleiBinding

class FragmentFenLei : BaseFragment() {
    var binding: FragmentFenleiBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFenleiBinding.inflate(inflater, container, false)
        instance = this@FragmentFenLei
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        setWebView(binding?.webview)
        initWeb()
        binding?.webview?.loadUrl("https://shop.example/h5/#/pages/category/category")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The companion lets go of the view it no longer shows, and of its activity
        if (instance == this) instance = null
    }

    companion object {
        var instance: FragmentFenLei? = null
    }
}
