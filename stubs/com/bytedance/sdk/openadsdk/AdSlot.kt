// Stand-in for the Pangle ad SDK's AdSlot (not served): what an ad request asks for.
package com.bytedance.sdk.openadsdk

/**
 * Only stores the settings it is given; build() copies them into the slot unchecked, with VERTICAL
 * orientation, one ad, no deep link and a zero express size for any setter not called.
 */
class AdSlot private constructor(
    val codeId: String?,
    val rewardName: String?,
    val userID: String?,
    val mediaExtra: String?,
    val orientation: Int,
    val adCount: Int,
    val supportDeepLink: Boolean,
    val expressViewWidth: Float,
    val expressViewHeight: Float
) {
    class Builder {
        private var codeId: String? = null
        private var rewardName: String? = null
        private var userID: String? = null
        private var mediaExtra: String? = null
        private var orientation = TTAdConstant.VERTICAL
        private var adCount = 1
        private var supportDeepLink = false
        private var expressViewWidth = 0f
        private var expressViewHeight = 0f

        fun setCodeId(codeId: String?): Builder {
            this.codeId = codeId
            return this
        }

        fun setRewardName(rewardName: String?): Builder {
            this.rewardName = rewardName
            return this
        }

        fun setUserID(userID: String?): Builder {
            this.userID = userID
            return this
        }

        fun setMediaExtra(mediaExtra: String?): Builder {
            this.mediaExtra = mediaExtra
            return this
        }

        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun setAdCount(adCount: Int): Builder {
            this.adCount = adCount
            return this
        }

        fun setSupportDeepLink(supportDeepLink: Boolean): Builder {
            this.supportDeepLink = supportDeepLink
            return this
        }

        fun setExpressViewAcceptedSize(width: Float, height: Float): Builder {
            expressViewWidth = width
            expressViewHeight = height
            return this
        }

        fun build() = AdSlot(
            codeId, rewardName, userID, mediaExtra, orientation, adCount, supportDeepLink,
            expressViewWidth, expressViewHeight
        )
    }
}
