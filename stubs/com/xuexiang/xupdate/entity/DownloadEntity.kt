// Stand-in for XUpdate's DownloadEntity (not served): where the apk comes from, where it is kept, its md5.
package com.xuexiang.xupdate.entity

class DownloadEntity(val downloadUrl: String, val cacheDir: String, val md5: String)
