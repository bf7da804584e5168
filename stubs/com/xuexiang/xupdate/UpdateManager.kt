// Stand-in for XUpdate's UpdateManager (not served): checks the update URL through the HTTP service ZApp
// set, reads the update JSON, hands a newer version to the prompter and downloads the apk with progress.
package com.xuexiang.xupdate

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.xuexiang.xupdate.entity.DownloadEntity
import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.proxy.IUpdatePrompter
import com.xuexiang.xupdate.proxy.IUpdateProxy
import com.xuexiang.xupdate.service.OnFileDownloadListener
import com.xuexiang.xupdate.utils.UpdateUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class UpdateManager private constructor(
    private val context: Context,
    private val updateUrl: String,
    private val prompter: IUpdatePrompter?
) : IUpdateProxy {

    private val handler = Handler(Looper.getMainLooper())

    class Builder(private val context: Context) {
        private var updateUrl = ""
        private var prompter: IUpdatePrompter? = null

        fun updateUrl(url: String): Builder {
            updateUrl = url
            return this
        }

        fun updatePrompter(prompter: IUpdatePrompter): Builder {
            this.prompter = prompter
            return this
        }

        fun update() = UpdateManager(context, updateUrl, prompter).update()
    }

    fun update() {
        val xUpdate = XUpdate.get()
        val service = xUpdate.httpService
            ?: return xUpdate.onUpdateError(UpdateError.CHECK_FAILED, "no IUpdateHttpService")
        val callback = object : IUpdateHttpService.Callback {
            override fun onSuccess(result: String) {
                handler.post { onResult(result) }
            }

            override fun onError(throwable: Throwable) {
                handler.post { xUpdate.onUpdateError(UpdateError.CHECK_FAILED, throwable.message) }
            }
        }
        service.asyncGet(updateUrl, HashMap(), callback)
    }

    // The JSON is the app's UpdataData: Code 0 is a good reply, UpdateStatus 0 none, 1 optional, 2 forced.
    private fun onResult(result: String) {
        val xUpdate = XUpdate.get()
        val json = try {
            JSONObject(result)
        } catch (e: JSONException) {
            return xUpdate.onUpdateError(UpdateError.CHECK_FAILED, e.message)
        }
        if (json.optInt("Code") != 0) {
            return xUpdate.onUpdateError(UpdateError.CHECK_FAILED, json.optString("Msg"))
        }
        val status = json.optInt("UpdateStatus")
        if (status == 0 || json.optInt("VersionCode") <= UpdateUtils.getVersionCode(context)) {
            return xUpdate.onUpdateError(UpdateError.CHECK_NO_NEW_VERSION, "已经最新")
        }
        val cacheDir = File(context.externalCacheDir ?: context.cacheDir, "xupdate")
        val entity = UpdateEntity(
            json.optString("VersionName"),
            json.optString("ModifyContent"),
            status == 2,
            DownloadEntity(json.optString("DownloadUrl"), cacheDir.path, json.optString("ApkMd5"))
        )
        prompter?.showPrompt(entity, this, PromptEntity())
    }

    // A listener that returns true from onCompleted has the apk installed here.
    override fun startDownload(updateEntity: UpdateEntity, downloadListener: OnFileDownloadListener) {
        val downloadEntity = updateEntity.getDownLoadEntity()
        val apk = UpdateUtils.getApkFileByUpdateEntity(updateEntity)
        apk.parentFile?.mkdirs()
        val installContext: Context = XUpdate.get().context ?: context
        XUpdate.get().httpService!!.download(downloadEntity.downloadUrl, apk.parent!!, apk.name,
            object : IUpdateHttpService.DownloadCallback {
                override fun onStart() {
                    handler.post { downloadListener.onStart() }
                }

                override fun onProgress(progress: Float, total: Long) {
                    handler.post { downloadListener.onProgress(progress, total) }
                }

                override fun onSuccess(file: File) {
                    handler.post {
                        if (downloadListener.onCompleted(file)) {
                            _XUpdate.startInstallApk(installContext, file, downloadEntity)
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    handler.post { downloadListener.onError(throwable) }
                }
            })
    }
}
