// Stand-in for XUpdate's XUpdate (not served): the global settings ZApp gives (HTTP service, GET or POST,
// Wi-Fi only, extra check params, failure listener) and the entry point `newBuild`.
package com.xuexiang.xupdate

import android.app.Application
import android.content.Context
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.xuexiang.xupdate.proxy.IUpdateHttpService

class XUpdate private constructor() {
    internal var context: Application? = null
    internal var httpService: IUpdateHttpService? = null
    internal var wifiOnly = false
    internal var useGet = true
    internal val params = HashMap<String, Any>()
    private var failureListener: OnUpdateFailureListener? = null

    fun init(application: Application): XUpdate {
        context = application
        return this
    }

    fun setIUpdateHttpService(service: IUpdateHttpService): XUpdate {
        httpService = service
        return this
    }

    fun isWifiOnly(wifiOnly: Boolean): XUpdate {
        this.wifiOnly = wifiOnly
        return this
    }

    fun isGet(get: Boolean): XUpdate {
        useGet = get
        return this
    }

    fun param(key: String, value: Any): XUpdate {
        params[key] = value
        return this
    }

    fun setOnUpdateFailureListener(listener: OnUpdateFailureListener): XUpdate {
        failureListener = listener
        return this
    }

    internal fun onUpdateError(code: Int, message: String?) {
        failureListener?.onFailure(UpdateError(code, message))
    }

    companion object {
        private val instance = XUpdate()

        @JvmStatic
        fun get() = instance

        @JvmStatic
        fun newBuild(context: Context) = UpdateManager.Builder(context)
    }
}
