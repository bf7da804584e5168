/*
 * Declares the response model that Gson fills from JSON. Each constructor parameter is a mutable,
 * nullable property bound to one JSON key by @SerializedName, so the JSON key, not the Kotlin
 * name, decides the mapping. Nested values are read into KaiXiang lists, UpOpenKeys lists and one
 * Ali object. A single class holds many unrelated groups of fields, and any key missing from a
 * response stays null, so callers must null-check every field they read.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

/**
 * The class has no no-argument constructor, so Gson builds it without running the constructor and
 * then sets fields by reflection. That skips Kotlin's parameter null checks, which does no harm
 * here only because every type is nullable. Five fields (pop_up, today_count, all_integral, gem,
 * debris) are Int?: Gson parses a numeric JSON string into them but throws JsonSyntaxException on
 * non-numeric text, while String? fields take JSON numbers as text. The JSON key "package" is a
 * Kotlin keyword, hence the property package_. It is not a data class, so equality is by
 * reference.
 */
class JsonData(
    @SerializedName("text")
    var text: String?,
    @SerializedName("pop_up")
    var pop_up: Int?,
    @SerializedName("today_count")
    var today_count: Int?,
    @SerializedName("advertising_award")
    var advertising_award: String?,

    @SerializedName("lucky_list")
    var lucky_list: MutableList<KaiXiang>?,
    @SerializedName("dividends_list")
    var dividends_list: MutableList<KaiXiang>?,
    @SerializedName("debris_to_key")
    var debris_to_key: String?,
    @SerializedName("dividend_text")
    var dividend_text: String?,
    @SerializedName("box_text")
    var box_text: String?,

    @SerializedName("up_open_keys")
    var up_open_keys: MutableList<UpOpenKeys>?,
    @SerializedName("open_keys")
    var open_keys: MutableList<UpOpenKeys>?,
    @SerializedName("win_keys")
    var win_keys: MutableList<UpOpenKeys>?,
    @SerializedName("day_continue")
    var day_continue: String?,
    @SerializedName("wx_pay_id")
    var wx_pay_id: String?,
    @SerializedName("pay_id")
    var pay_id: String?,
    @SerializedName("appid")
    var appid: String?,
    @SerializedName("partnerid")
    var partnerid: String?,
    @SerializedName("prepayid")
    var prepayid: String?,
    @SerializedName("noncestr")
    var noncestr: String?,
    @SerializedName("package")
    var package_: String?,
    @SerializedName("timestamp")
    var timestamp: String?,
    @SerializedName("sign")
    var sign: String?,
    @SerializedName("is_register")
    var is_register: String?,
    @SerializedName("share_url")
    var share_url: String?,
    @SerializedName("share_code")
    var share_code: String?,

    @SerializedName("four")
    var four: String?,
    @SerializedName("three")
    var three: String?,
    @SerializedName("two")
    var two: String?,
    @SerializedName("one")
    var one: String?,
    @SerializedName("standard")
    var standard: String?,
    @SerializedName("directly_target")
    var directly_target: String?,
    @SerializedName("pd")
    var pd: String?,
    @SerializedName("real_num")
    var real_num: String?,
    @SerializedName("aim")
    var aim: String?,
    @SerializedName("indirect_amount")
    var indirect_amount: String?,
    @SerializedName("direct_amount")
    var direct_amount: String?,
    @SerializedName("now_nop")
    var now_nop: String?,
    @SerializedName("target")
    var target: String?,

    @SerializedName("time")
    var time: String?,
    @SerializedName("tel")
    var tel: String?,
    @SerializedName("app_key")
    var app_key: String?,
    @SerializedName("uid")
    var uid: String?,
    @SerializedName("openid")
    var openid: String?,

    @SerializedName("scrolling_news")
    var scrolling_news: String?,
    @SerializedName("head_img_url")
    var head_img_url: String?,
    @SerializedName("nick_name")
    var nick_name: String?,
    @SerializedName("sex")
    var sex: String?,
    @SerializedName("birthday")
    var birthday: String?,
    @SerializedName("integral")
    var integral: String?,
    @SerializedName("freeze_integral")
    var freeze_integral: String?,
    @SerializedName("all_integral")
    var all_integral: Int?,
    @SerializedName("introduce")
    var introduce: String?,
    @SerializedName("gem")
    var gem: Int?,
    @SerializedName("debris")
    var debris: Int?,
    @SerializedName("ali_pay_acc")
    var ali_pay_acc: Ali?
)
