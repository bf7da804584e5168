/*
 * Holds one JSON reply as Gson reads it. Each property takes the JSON key named in its
 * @SerializedName and is nullable, so a key missing from the reply leaves that property null.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

/**
 * All fields are var, so a caller can change the parsed values after Gson fills them.
 */
class UpdataData(
        @SerializedName("Code")
        var Code: Int?,
        @SerializedName("Msg")
        var Msg: String?,
        @SerializedName("app_url")
        var app_url: String?,
        @SerializedName("UpdateStatus")
        var UpdateStatus: Int?,
        @SerializedName("VersionCode")
        var VersionCode: Int?,
        @SerializedName("VersionName")
        var VersionName: String?,
        @SerializedName("ModifyContent")
        var ModifyContent: String?,
        @SerializedName("DownloadUrl")
        var DownloadUrl: String?,
        @SerializedName("ApkSize")
        var ApkSize: Int?,
        @SerializedName("ApkMd5")
        var ApkMd5: String?
)
