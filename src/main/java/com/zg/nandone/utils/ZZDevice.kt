/*
 * Collects app and device details once, in init: version name and code, screen size, OS release, a
 * hashed ANDROID_ID and the signature. getPhoneInfo exposes only the hash, under "_uuid". The
 * companion helpers are static, so callers can use them without an instance.
 */
package com.zg.nandone.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.EncryptUtils
import java.util.Locale

class ZZDevice(context: Context) {
    /**
     * The literal defaults are assigned first, because these initializers come before the init
     * block, which then overwrites them.
     */
    var context: Context = context
    var version = "1.0.0"
    var versionCode = "1"
    var sysCode = "6.0.0"
    var resolution = "1920*1080"
    var uuid: String? = null
    var sign = ""
    var map: MutableMap<String, String>? = null
    /**
     * Builds a fresh map on every call, replacing the field.
     */
    fun getPhoneInfo(): Map<String, String> {
        map = mutableMapOf()
        // getUuid returns an empty string instead of null, so after init this !! holds.
        map!!["_uuid"] = uuid!!
        return map as MutableMap<String, String>
    }

    /**
     * 初始化数据
     */
    fun initPhone(context: Context) {
        version = getVersion(context)
        versionCode = getVersionCode(context)
        resolution = getResolution(context)
        sysCode = Build.VERSION.RELEASE
        uuid = getUuid(context)
        sign = getSign(context)
    }
    init {
        initPhone(context)
    }
    companion object {
        const val PLATFORM = "2"

        fun getSign(context: Context): String {
            return LcxSignature(context).rawSignature
        }

        @Deprecated(
            "",
            ReplaceWith(
                "AppUtils.getAppVersionName(context.packageName)",
                "com.blankj.utilcode.util.AppUtils"
            )
        )
        fun getVersion(context: Context): String {
            return AppUtils.getAppVersionName(context.packageName)
        }

        fun getVersionCode(context: Context): String {
            val packageManager = context.packageManager
            // Returns the legacy integer versionCode as a string, for example "12".
            return packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        }

        /**
         * 分辨率，格式为 高*宽
         */
        fun getResolution(context: Context): String {
            val displayMetrics = context.resources.displayMetrics
            val heightPixels = displayMetrics.heightPixels
            val widthPixels = displayMetrics.widthPixels
            // Puts height first, so a portrait phone gives "2340*1080". Note that getScreen below
            // returns width first.
            return "$heightPixels*$widthPixels"
        }

        /**
         * 取得屏幕大小
         *
         * @return [宽, 高]
         */
        fun getScreen(context: AppCompatActivity): IntArray {
            val resolution = IntArray(2)

            val dm = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(dm)

            resolution[0] = dm.widthPixels
            resolution[1] = dm.heightPixels

            return resolution
        }

        /**
         * 获取状态栏高度
         */
        @get:Deprecated("")
        val statusBarHeight: Int
            get() {

                // Delegates to BarUtils and needs no context.
                return  BarUtils.getStatusBarHeight()
            }


        /**
         * ANDROID_ID 的 MD5，获取失败时返回空字符串
         */
        @Synchronized
        fun getUuid(context: Context): String {
            var uuid = ""
            try {
                // A null id from this lookup fails the non-null check on getMD5's parameter. That
                // exception, like any other, is caught, and the result stays empty.
                val androidId = Settings.System.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                uuid = getMD5(androidId)
            } catch (e: Exception) {
            }
            return uuid
        }

        fun getMD5(str: String): String {
            // Returns the MD5 hex digest in lowercase.
            return EncryptUtils.encryptMD5ToString(str).lowercase(Locale.getDefault())
        }
    }
}
