// Stand-in for XUpdate's IUpdateProxy (not served): what a prompter calls to download the new version.
package com.xuexiang.xupdate.proxy

import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.service.OnFileDownloadListener

/**
 * Declares only startDownload; XUpdate's IUpdateProxy also covers checking, parsing and
 * cancelling.
 */
interface IUpdateProxy {
    fun startDownload(updateEntity: UpdateEntity, downloadListener: OnFileDownloadListener)
}
