/*
 * Holds one entry of JsonData's lucky_list or dividends_list, with each field a nullable string
 * that Gson maps from its JSON key.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

class KaiXiang(
    @SerializedName("head_img_url")
    var head_img_url: String?,
    @SerializedName("nick_name")
    var nick_name: String?,
    @SerializedName("integral")
    var integral: String?,
    @SerializedName("create_time")
    var create_time: String?,
    @SerializedName("lucky_level")
    var lucky_level: String?,
    @SerializedName("key_num")
    var key_num: String?
)
