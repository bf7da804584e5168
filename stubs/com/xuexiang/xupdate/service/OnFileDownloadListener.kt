// Stand-in for XUpdate's OnFileDownloadListener (not served): download progress for the prompter. progress
// is a fraction from 0 to 1; onCompleted returning true has the apk installed.
package com.xuexiang.xupdate.service

import java.io.File

interface OnFileDownloadListener {
    fun onStart()

    fun onProgress(progress: Float, total: Long)

    fun onCompleted(file: File?): Boolean

    fun onError(throwable: Throwable?)
}
