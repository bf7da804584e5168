/*
 * Uploads local files to an OSS bucket and returns a presigned URL. It also builds object keys for
 * them. Each key joins the MD5 of the local path, a random UUID and the current millis, so
 * uploading the same file twice gives two different keys. Keys come from the getObject*Key methods
 * and are then passed to upload with the same path.
 */
package com.zg.nandone.utils

import android.text.format.DateFormat
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.EncryptUtils
import com.zg.nandone.ZApp
import java.util.Date
import java.util.UUID

class UpLoadImgAndVideo(val client: OSSClient) {

    /**
     * Returns null only when building the URL throws; a failure in putObject is not caught and
     * reaches the caller.
     */
    fun upload(objectKey:String,path: String) :String ?{
        val put = PutObjectRequest(ZApp.bucketName, objectKey, path)
        var url:String?=null
        // putObject blocks until the upload finishes, so this method must run off the main thread.
        client.putObject(put)
        try {
        url =  client.presignPublicObjectURL(ZApp.bucketName, objectKey);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    private fun getDateString():String{
        // 按年月格式化当前日期
        return  DateFormat.format("yyyyMM", Date()).toString()
    }

    fun getObjectImageKey(path: String):String{
        val pathMd5 = EncryptUtils.encryptMD5ToString(path)

        val uuid = UUID.randomUUID().toString()
        val millis = System.currentTimeMillis().toString()
        // Gives "image/<32 hex md5>_<uuid>_<millis>.jpg", with no date folder, unlike the portrait
        // key.
        return String.format("image/%s_%s_%s.jpg", pathMd5, uuid, millis)
    }

    fun getObjectPortraitKey(path: String):String{
        val pathMd5 = EncryptUtils.encryptMD5ToString(path)
        val dateString = getDateString()
        val uuid = UUID.randomUUID().toString()
        val millis = System.currentTimeMillis().toString()
        // Adds a yyyyMM folder, e.g. "image/<yyyyMM>/<md5>_<uuid>_<millis>.jpg".
        return String.format("image/%s/%s_%s_%s.jpg", dateString, pathMd5, uuid, millis)
    }

    fun getObjectAudioKey(path: String):String{
        val pathMd5 = EncryptUtils.encryptMD5ToString(path)
        val dateString = getDateString()
        val uuid = UUID.randomUUID().toString()
        val millis = System.currentTimeMillis().toString()
        // Uses the image/ prefix with a date folder and a .mp3 extension.
        return String.format("image/%s/%s_%s_%s.mp3", dateString, pathMd5, uuid, millis)
    }

    fun getObjectVideoKey(path: String):String{
        val pathMd5 = EncryptUtils.encryptMD5ToString(path)
        val uuid = UUID.randomUUID().toString()
        val millis = System.currentTimeMillis().toString()
        return String.format("video/%s_%s_%s.mp4", pathMd5, uuid, millis)
    }
}
