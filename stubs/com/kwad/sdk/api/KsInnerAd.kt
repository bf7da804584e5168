// Stand-in for the Kuaishou ad SDK's KsInnerAd (not served): the stand-in reward video has no inner ads.
package com.kwad.sdk.api

interface KsInnerAd {
    interface KsInnerAdInteractionListener {
        fun onAdClicked(ad: KsInnerAd?)

        fun onAdShow(ad: KsInnerAd?)
    }
}
