// Stand-in for the ironSource SDK's placement: only passed to the adapter's callbacks.
package com.ironsource.mediationsdk.model

class Placement
