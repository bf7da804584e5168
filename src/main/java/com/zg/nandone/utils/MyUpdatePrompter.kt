/*
 * Shows the update library's prompt as a dialog fragment, but only when a FragmentManager was
 * supplied; with none, the prompt is dropped.
 */
package com.zg.nandone.utils

import androidx.fragment.app.FragmentManager
import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdatePrompter
import com.xuexiang.xupdate.proxy.IUpdateProxy

class MyUpdatePrompter @JvmOverloads constructor(val manager: FragmentManager? = null) :
    IUpdatePrompter {
    override fun showPrompt(
        updateEntity: UpdateEntity,
        updateProxy: IUpdateProxy,
        promptEntity: PromptEntity
    ) {
        if (manager != null) UpdataDialog(
            updateEntity,
            updateProxy
        ).show(manager, "update_dialog")
    }
}
