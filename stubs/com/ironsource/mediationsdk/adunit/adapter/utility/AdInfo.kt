// Stand-in for the ironSource SDK's ad info: only passed to the adapter's callbacks.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo
