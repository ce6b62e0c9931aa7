/*
 * Passes a touch straight to its target and returns whether the target consumed it.
 */
package touch

import android.view.MotionEvent
import android.view.View

// A view that handles its own touches.
interface TouchTarget {
    fun onTouch(view: View, event: MotionEvent): Boolean
}

object TouchHandler {
    fun onTouch(target: TouchTarget, view: View, event: MotionEvent) = target.onTouch(view, event)
}
