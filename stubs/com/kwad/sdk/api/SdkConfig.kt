// Stand-in for the Kuaishou ad SDK's SdkConfig (not served): the app id given at init.
package com.kwad.sdk.api

class SdkConfig private constructor(val appId: String?) {
    class Builder {
        private var appId: String? = null

        fun appId(appId: String?): Builder {
            this.appId = appId
            return this
        }

        fun build() = SdkConfig(appId)
    }
}
