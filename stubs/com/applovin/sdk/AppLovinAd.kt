// Stand-in for the AppLovin SDK's ad: its id and zone.
package com.applovin.sdk

class AppLovinAd(val adIdNumber: Long, val zoneId: String?)
