// Stand-in for XUpdate's _XUpdate (not served): starts the package installer for a downloaded apk.
package com.xuexiang.xupdate

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.xuexiang.xupdate.entity.DownloadEntity
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.utils.UpdateUtils
import java.io.File

object _XUpdate {
    @JvmStatic
    fun startInstallApk(context: Context, apkFile: File, downloadEntity: DownloadEntity) {
        if (!UpdateUtils.isMd5Matched(apkFile, downloadEntity.md5)) {
            return XUpdate.get().onUpdateError(UpdateError.INSTALL_FAILED, "apk md5 mismatch")
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
