/*
 * Gson model of the common response envelope; rsc is the status code NetCallBack branches on.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

class UUData  (
    @SerializedName("rsc")
    var rsc: Int?,
    @SerializedName("msg")
    var msg: String?,
    @SerializedName("err")
    var error: String?,
    @SerializedName("json_data")
    var jsonData: JsonData?,
    @SerializedName("list_data")
    val listData: List<ListData>?
)
