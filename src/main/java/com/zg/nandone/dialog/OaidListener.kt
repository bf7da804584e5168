package com.zg.nandone.dialog

import com.zg.nandone.utils.TJOAIDUtil

/**
 * Forwards the OAID lookup result to the dialog, which opens the SDK on success or failure.
 */
class OaidListener(
    private val pian: DialogYaoShiSuiPian
) : TJOAIDUtil.OAIDListener {
    override fun oaidGetSuccess(oaid: String?) {
        pian.jumpSDK(oaid!!)
    }

    // Opens the SDK without an OAID when it could not be obtained
    override fun oaidGetFail(errorCode: Int, errorMsg: String?) {
        pian.jumpSDK("")
    }
}
