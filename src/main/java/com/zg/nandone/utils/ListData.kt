/*
 * Models one row of a list response that Gson reads from JSON. Each field is nullable and tied to
 * its key by @SerializedName, and any key absent from a row leaves its field null, so readers must
 * null-check.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

/**
 * The key create_tiem is bound exactly as spelled and is separate from create_time, so each is set
 * only when its own key appears. per, gem_key and uid are Int?: a non-numeric JSON string in those
 * keys makes Gson throw JsonSyntaxException, while the String? fields accept JSON numbers as text.
 */
class ListData(
    @SerializedName("gr_id")
    var gr_id: String?,
    @SerializedName("purpose")
    var purpose: String?,
    @SerializedName("use_method")
    var use_method: String?,
    @SerializedName("uid_or_kid")
    var uid_or_kid: String?,
    @SerializedName("valid")
    var valid: String?,
    @SerializedName("wid")
    var wid: String?,
    @SerializedName("ali_order_id")
    var ali_order_id: String?,
    @SerializedName("payment_method")
    var payment_method: String?,
    @SerializedName("pay_acc")
    var pay_acc: String?,
    @SerializedName("real_name")
    var real_name: String?,
    @SerializedName("dispose")
    var dispose: String?,
    @SerializedName("create_tiem")
    var create_tiem: String?,
    @SerializedName("amount")
    var amount: String?,
    @SerializedName("per")
    var per: Int?,
    @SerializedName("the_id")
    var the_id: String?,
    @SerializedName("debris")
    var debris: String?,
    @SerializedName("way")
    var way: String?,
    @SerializedName("ie_id")
    var ie_id: String?,
    @SerializedName("integral")
    var integral: String?,
    @SerializedName("period")
    var period: String?,

    @SerializedName("key_num")
    var key_num: String?,
    @SerializedName("way_string")
    var way_string: String?,
    @SerializedName("create_time")
    var create_time: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("gem_key")
    var gem_key: Int?,
    @SerializedName("uid")
    var uid: Int?,
    @SerializedName("head_img_url")
    var head_img_url: String?,
    @SerializedName("nick_name")
    var nick_name: String?,
    @SerializedName("tel")
    var tel: String?

)
