// Stand-in for the myTarget SDK's media view (f_2): a frame with a 16:9 aspect ratio.
package f7

import android.content.Context
import android.widget.FrameLayout

class f_2(context: Context) : FrameLayout(context) {
    fun getMediaAspectRatio() = 16f / 9f
}
