// Stand-in for XUpdate's XUpdate (not served): the global settings ZApp gives (HTTP service, failure
// listener) and the entry point `newBuild`.
package com.xuexiang.xupdate

import android.app.Application
import android.content.Context
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.xuexiang.xupdate.proxy.IUpdateHttpService

class XUpdate private constructor() {
    /**
     * Stays null until init, and nothing here checks it; XUpdate itself throws an
     * ExceptionInInitializerError when used before init.
     */
    internal var context: Application? = null
    internal var httpService: IUpdateHttpService? = null
    private var failureListener: OnUpdateFailureListener? = null

    fun init(application: Application): XUpdate {
        context = application
        return this
    }

    fun setIUpdateHttpService(service: IUpdateHttpService): XUpdate {
        httpService = service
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
