// Stand-in for Material's CarouselLayoutManager: w() (mark its keylines for recalculation) has nothing to recalculate here.
package com.google.android.material.carousel

class CarouselLayoutManager {
    fun w() {}
}
