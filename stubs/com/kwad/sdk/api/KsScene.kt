// Stand-in for the Kuaishou ad SDK's KsScene (not served): an ad position.
package com.kwad.sdk.api

class KsScene private constructor(val posId: Long) {
    class Builder(private val posId: Long) {
        fun build() = KsScene(posId)
    }
}
