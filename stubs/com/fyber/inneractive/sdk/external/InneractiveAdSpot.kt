// Stand-in for the Fyber (Inneractive) SDK's ad spot: its spot id.
package com.fyber.inneractive.sdk.external

class InneractiveAdSpot(val spotId: String)
