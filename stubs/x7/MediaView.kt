// Stand-in for the Vungle SDK's native MediaView (x7): a plain frame.
package x7

import android.content.Context
import android.widget.FrameLayout

class MediaView(context: Context) : FrameLayout(context)
