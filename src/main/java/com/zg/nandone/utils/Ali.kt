/*
 * Holds two nullable strings that Gson maps to the JSON keys ali_name and real_name.
 */
package com.zg.nandone.utils

import com.google.gson.annotations.SerializedName

class Ali(@SerializedName("ali_name") var ali_name:String?, @SerializedName("real_name") var real_name:String?) {
}
