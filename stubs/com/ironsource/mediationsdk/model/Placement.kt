// Stand-in for the ironSource SDK's placement: its name and reward.
package com.ironsource.mediationsdk.model

class Placement(val placementName: String, val rewardName: String, val rewardAmount: Int)
