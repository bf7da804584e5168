// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (not served): the app sets nothing in it.
package com.kwad.sdk.api

class KsVideoPlayConfig private constructor() {
    class Builder {
        fun build() = KsVideoPlayConfig()
    }
}
