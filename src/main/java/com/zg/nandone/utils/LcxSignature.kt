package com.zg.nandone.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's signing certificate, as hex ("" when the package has none).
 */
class LcxSignature(context: Context) {
    @Suppress("DEPRECATION")
    val rawSignature: String = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        .signatures?.firstOrNull()?.toCharsString() ?: ""
}
