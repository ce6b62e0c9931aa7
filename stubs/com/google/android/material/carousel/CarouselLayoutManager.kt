// Stand-in for Material's CarouselLayoutManager: w() marks its keylines for recalculation.
package com.google.android.material.carousel

class CarouselLayoutManager {
    var keylinesDirty = false
        private set

    fun w() { keylinesDirty = true }
}
