// Stand-in for the Pangle ad SDK's TTAdConfig (not served): the app id given at init.
package com.bytedance.sdk.openadsdk

class TTAdConfig private constructor(val appId: String?) {
    class Builder {
        private var appId: String? = null

        fun appId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        fun build() = TTAdConfig(appId)
    }
}
