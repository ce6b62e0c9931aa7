// Stand-in for the Fyber (Inneractive) SDK's ad spot: only passed to the adapter's callbacks.
package com.fyber.inneractive.sdk.external

class InneractiveAdSpot
