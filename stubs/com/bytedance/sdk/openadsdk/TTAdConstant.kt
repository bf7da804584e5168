// Stand-in for the Pangle ad SDK's TTAdConstant (not served).
package com.bytedance.sdk.openadsdk

object TTAdConstant {
    const val VERTICAL = 1

    enum class RitScenes { CUSTOMIZE_SCENES }
}
