// Stand-in for the Hyphenate chat SDK's EMUserInfoManager (the served SDK's native library loads only on Android devices; not rebuilt):
// looks nicknames up in ChatService and answers at once.
package com.hyphenate.chat

import com.hyphenate.EMValueCallBack

class EMUserInfoManager internal constructor() {
    /**
     * Answers synchronously, whereas the SDK fetches the info from the server.
     */
    fun fetchUserInfoByUserId(userIds: Array<String>, callback: EMValueCallBack<Map<String, EMUserInfo>>) {
        callback.onSuccess(userIds.associateWith { EMUserInfo(it, ChatService.nickname(it)) })
    }
}
