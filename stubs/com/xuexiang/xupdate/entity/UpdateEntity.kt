// Stand-in for XUpdate's UpdateEntity (not served): a newer version read from the update JSON.
package com.xuexiang.xupdate.entity

class UpdateEntity(
    val versionName: String,
    val updateContent: String,
    val isForce: Boolean,
    private val downloadEntity: DownloadEntity
) {
    fun getDownLoadEntity(): DownloadEntity = downloadEntity
}
