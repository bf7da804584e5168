/*
 * Declares the Retrofit endpoints of one server API, where each method builds a form-encoded POST
 * from a string map and returns an unsent Call. Every method takes the same MutableMap<String,
 * String> shape that AppUtils.baseParams returns, and each map entry is sent as one form field.
 * All methods but update read their response into UUData, while update yields UpdataData. Nothing
 * goes over the network until the caller runs execute or enqueue on the returned Call.
 */
package com.zg.nandone.utils

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit generates the implementation of this interface at runtime. Because every path starts
 * with a slash, each request is resolved against the host root of the base URL and drops any path
 * the base URL carries, so a base URL ending in /v2/ still produces /api/v1/wa/... paths.
 */
interface Api {
    /**
     * A null map, null key or null value makes Retrofit throw IllegalArgumentException when the
     * request is built. Values are percent-encoded because the map is not marked as already
     * encoded.
     */
    @FormUrlEncoded
    //服务器注册
    @POST("/api/v1/wa/Register")
    fun register(@FieldMap map: MutableMap<String, String>): Call<UUData>

    /**
     * Apart from the path, nothing here differs from queryPay below, so the fields that callers
     * put in the map decide what each request carries.
     */
    @FormUrlEncoded
    @POST("/api/v1/wa/Pay")
    fun pay(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/QueryPay")
    fun queryPay(@FieldMap map: MutableMap<String, String>): Call<UUData>

    /**
     * This is the only method whose response type is not UUData, so its callbacks receive
     * UpdataData and the configured converter must be able to build that class.
     */
    @FormUrlEncoded
    @POST("/api/v1/wa/Update")
    fun update(@FieldMap map: MutableMap<String, String>): Call<UpdataData>

    @FormUrlEncoded
    @POST("/api/v1/wa/WxRegister")
    fun userWxRegister(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    //登录
    @POST("/api/v1/wa/Login")
    fun login(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/VerifyLogin")
    fun verifyLogin(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/VerifyRegister")
    fun verifyRegister(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/GetTime")
    fun getTime(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/PopUp")
    fun popUp(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/ScrollingNews")
    fun scrollingNews(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/Award")
    fun award(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/TextDict")
    fun textDict(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/MyEarning")
    fun myEarning(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    //editUserInfo
    @POST("/api/v1/wa/ModifyProfile")
    fun modifyProfile(@FieldMap map: MutableMap<String, String>): Call<UUData>


    /**
     * An empty map is still accepted and sends a POST with an empty form body.
     */
    @FormUrlEncoded
    @POST("/api/v1/wa/CodeGetAccessToken")
    fun codeGetAccessToken(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/MyAccount")
    fun myAccount(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/MyKeys")
    fun myKeys(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/Jackpot")
    fun jackpot(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/Share")
    fun share(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/Introduce")
    fun introduce(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/DirectSubordinate")
    fun directSubordinate(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/EarningDetail")
    fun earningDetail(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/DebrisEarning")
    fun debrisEarning(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/IndirectSubordinate")
    fun indirectSubordinate(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/ForgetPassword")
    fun forgetPassword(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/Withdraw")
    fun withdraw(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/WithdrawList")
    fun withdrawList(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/PerGetLuckyLIst")
    fun perGetLuckyLIst(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/GemRecord")
    fun gemRecord(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/BindOrModifyAliPay")
    fun bindOrModifyAliPay(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/SettingPayPassword")
    fun settingPayPassword(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/ConversionKey")
    fun conversionKey(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/ConversionDays")
    fun conversionDays(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/Dividend")
    fun dividend(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/InlayGem")
    fun inlayGem(@FieldMap map: MutableMap<String, String>): Call<UUData>

    @FormUrlEncoded
    @POST("/api/v1/wa/MyProfile")
    fun myProfile(@FieldMap map: MutableMap<String, String>): Call<UUData>

    /**
     * A Call returned by this or any other method here can be executed only once, so clone it or
     * call the method again to repeat the request.
     */
    @FormUrlEncoded
    @POST("/api/v1/wa/ReturnVerifyCode")
    fun returnVerifyCode(@FieldMap map: MutableMap<String, String>): Call<UUData>


}
