// Stand-in for the Pangle SDK's native ad: its title and description.
package com.bytedance.sdk.openadsdk.api.nativeAd

class PAGNativeAd(val title: String, val description: String)
