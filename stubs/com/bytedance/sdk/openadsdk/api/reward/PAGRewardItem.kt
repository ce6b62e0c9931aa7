// Stand-in for the Pangle SDK's reward item: amount and name.
package com.bytedance.sdk.openadsdk.api.reward

class PAGRewardItem(val rewardAmount: Int, val rewardName: String)
