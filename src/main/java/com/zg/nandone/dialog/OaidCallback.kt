/*
 * Passes the OAID lookup result to DialogBaoshi.jumpSDK, or an empty string when the lookup fails.
 */
package com.zg.nandone.dialog

import com.zg.nandone.utils.TJOAIDUtil

class OaidCallback(private val baoshi: DialogBaoshi) :TJOAIDUtil.OAIDListener {
    override fun oaidGetSuccess(oaid: String) {
        baoshi.jumpSDK(oaid)
    }

    override fun oaidGetFail(code: Int, msg: String?) {
        baoshi.jumpSDK("")
    }
}
