/*
 * Gson model for a key record; every field is a nullable String, so fields absent from the JSON
 * stay null.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

class UpOpenKeys (

    @SerializedName("lucky_level")
    var lucky_level: String? ,

    @SerializedName("key_num")
    var key_num: String?,

    @SerializedName("create_time")
    var create_time: String?,

    @SerializedName("status")
    var status: String?,

    @SerializedName("gem_key")
    var gem_key: String?,

    @SerializedName("kid")
    var kid: String?
)
