/*
 * Passes the OAID to FragmentWoDe.jumpSDK on success, or an empty string when the lookup fails.
 */
package com.zg.nandone.fragment

import com.zg.nandone.utils.TJOAIDUtil

internal class FragmentWoDeOaidListener(private val outer:FragmentWoDe): TJOAIDUtil.OAIDListener {
    override fun oaidGetSuccess(oaid: String?) {
        outer.jumpSDK(oaid!!)
    }

    override fun oaidGetFail(errorCode: Int, errorMsg: String?) {
        outer.jumpSDK("")
    }
}
