// Stand-in for XUpdate's IUpdatePrompter (not served): shows a newer version to the user.
package com.xuexiang.xupdate.proxy

import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity

interface IUpdatePrompter {
    fun showPrompt(updateEntity: UpdateEntity, updateProxy: IUpdateProxy, promptEntity: PromptEntity)
}
