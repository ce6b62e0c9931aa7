// Stand-in for the AppLovin SDK's ad: only passed to the adapter's callbacks.
package com.applovin.sdk

class AppLovinAd
