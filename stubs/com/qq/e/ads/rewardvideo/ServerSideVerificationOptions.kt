// Stand-in for the Tencent ad SDK's ServerSideVerificationOptions (not served): the user a reward is for.
package com.qq.e.ads.rewardvideo

class ServerSideVerificationOptions private constructor(val userId: String?) {
    class Builder {
        private var userId: String? = null

        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        fun build() = ServerSideVerificationOptions(userId)
    }
}
