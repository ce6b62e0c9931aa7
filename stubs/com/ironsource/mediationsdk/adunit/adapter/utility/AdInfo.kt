// Stand-in for the ironSource SDK's ad info: network and revenue.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo(val adNetwork: String, val revenue: Double)
