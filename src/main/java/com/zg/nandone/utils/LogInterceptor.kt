/*
 * Adds a request signature to every form POST and logs each request and response. intercept copies
 * the form fields into a map sorted by descending key, joins them into a string with a fixed
 * prefix and the user token, and takes its MD5. It then fills four extra fields (sign, secret,
 * token, key) with random MD5 values. It puts the real signature into one of them, chosen from the
 * digits of time_str. The rebuilt form is sent through the chain, and both sides are logged under
 * the "zzzz" tag.
 */
package com.zg.nandone.utils

import android.annotation.SuppressLint
import com.blankj.utilcode.util.EncryptUtils
import com.zg.house.util.LogUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class LogInterceptor : Interceptor {
    /**
     * Shared by every call through this interceptor; SimpleDateFormat is not thread-safe, so it is
     * only used inside synchronized(format).
     */
    @SuppressLint("SimpleDateFormat")
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Duplicate form names collapse here: the last value for a name wins.
        val map = hashMapOf<String, String>()
        if (request.body is FormBody) {
            val body = request.body as FormBody
            val size = body.size
            for (i in 0 until size) {
                val key = body.name(i)
                val value = body.value(i)
                map[key] = value
            }
        }


        // Descending key order, e.g. keys a, time_str, uid give the order uid, time_str, a. The
        // four fields added later land in this same order in the rebuilt body.
        val sortedMap = map.toSortedMap(compareByDescending { it })
        LogUtil.println("zzzz " + sortedMap.toString())
        // For the example above this builds "uid=5&time_str=...&a=1&", with a trailing '&' after
        // the last pair.
        val b = StringBuffer()
        for ((k, v) in sortedMap) {
            b.append(k)
            b.append("=")
            b.append(v)
            b.append("&")
        }

        val s1 = b.toString()
        LogUtil.println("zzzz str1 $s1")
        val s2 = "jrsj"+s1

        // An absent or empty token is replaced by "system", so the signed string always ends with
        // a non-empty cp value.
        val token = if (UserInfo.getToken() == null || UserInfo.getToken() == "") "system" else UserInfo.getToken()

        val s3 = s2 + "cp=" + token

        // The logged string masks the token with *** while the hashed s3 holds the real one.
        LogUtil.println("zzzz str3 ${s2}cp=***")

        val sign = EncryptUtils.encryptMD5ToString(s3).lowercase()


        // Expects time_str among the form fields and made only of decimal digits; each character
        // is parsed and summed.
        var sec = sortedMap.get("time_str")
        LogUtil.println("zzzz time_str $sec")
        var size = sec!!.length
        var sum = 0
        for (i in 0..(size - 1)) {
            val substring = sec.substring(i, i + 1)
            sum += substring.toInt()
        }
        LogUtil.println("zzzz $sum")

        // Picks which field carries the real signature, e.g. time_str "3514" sums to 13, 13 % 4 =
        // 1, so secret gets it.
        val type = sum % 4

        val str0 = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()).lowercase()


        val str1 = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()).lowercase()
        val str2 = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()).lowercase()

        var str01 = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()).lowercase()

        // Each field starts with its own random MD5, so the three fields not chosen still hold
        // values of the same form.
        var sign2 = str0
        var secret = str1
        var token2 = str2
        var key = str01
        when (type) {
            0 -> {
                sign2 = sign
            }
            1 -> {
                secret = sign
            }
            2 -> {
                token2 = sign
            }
            3 -> {
                key = sign
            }
        }

        sortedMap["sign"] = sign2
        sortedMap["secret"] = secret
        sortedMap["token"] = token2
        sortedMap["key"] = key

        val formBody = FormBody.Builder()

        for ((k, v) in sortedMap) {
            formBody.add(k,v)
        }

        // The request is always rebuilt as a POST with the new form body, whatever its original
        // method.
        val r = request.newBuilder().post(formBody.build()).build()

        // 打印请求对象
        val builderRequestBody = StringBuffer()
        if (r.body is FormBody) {
            val body = r.body as FormBody
            val size = body.size
            for (i in 0 until size) {
                val key = body.name(i)
                val value = body.value(i)
                builderRequestBody.append("$key=$value;")
            }
        }

        // 打印返回对象
        val response = chain.proceed(r)
        // peekBody copies up to 20480 bytes without consuming the body, so the converter
        // downstream can still read the full response.
        LogUtil.e(
            "zzzz", "LogInterceptor ${synchronized(format) { format.format(Date()) }}" +
                    " ==> Response" +
                    " \nsuccessful:${response.isSuccessful}" +
                    "\nrequestUrl:${request.url}" +
                    "\nrequestBody:${builderRequestBody}" +
                    "\nresponseBody:${response.peekBody(20480L).string()}"
        )
        return response
    }

}
