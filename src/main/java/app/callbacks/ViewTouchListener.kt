/*
 * Dispatches touch events by kind. Kind 0 drives MainActivity's tap area, and kind 1 times
 * releases on its target and calls u(). Other kinds pass the event to static handlers and return
 * their result. target is cast per kind, so it must match the kind.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.example.myapplication.MainActivity
import com.my.target.e0_2
import com.my.target.f9_2
import com.my.target.v5_2
import com.yandex.div.core.tooltip.a
import com.yandex.div.core.util.SafePopupWindow
import touch.TouchHandler
import touch.TouchTarget

class ViewTouchListener(
    val target: Any,
    val kind: Int,
) : View.OnTouchListener {
    private val THRESHOLD: Long = 300
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            // Shrinks the tap views while pressed; a release counts a tap unless taps are locked.
            val activity = target as MainActivity
            val action = event.action
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (!activity.isLoading) {
                        // A release while taps are unlocked counts one tap and lowers million by
                        // clicker_strength + bonus, so strength 3 and bonus 2 take 5 off. It then
                        // locks taps and posts AnimationRunnable after slow_iterator milliseconds.
                        // Releases during the lock only raise auto_clicker_count.
                        activity.clicker_count++
                        activity.million = activity.million - (activity.clicker_strength + activity.bonus)
                        activity.isLoading = true
                        Handler(Looper.getMainLooper()).postDelayed(AnimationRunnable(activity, 0), activity.slow_iterator)
                    } else {
                        activity.auto_clicker_count++
                    }
                    // Both release and cancel restore full size, undoing the 0.98 press scale.
                    activity.binding.pressView.scaleY = 1.0f
                    activity.binding.pressView.scaleX = 1.0f
                    activity.binding.pressShadow.scaleY = 1.0f
                    activity.binding.pressShadow.scaleX = 1.0f
                    activity.binding.pressOverlay.scaleY = 1.0f
                    activity.binding.pressOverlay.scaleX = 1.0f
                }
            } else {
                activity.binding.pressView.scaleY = 0.98f
                activity.binding.pressView.scaleX = 0.98f
                activity.binding.pressShadow.scaleY = 0.98f
                activity.binding.pressShadow.scaleX = 0.98f
                activity.binding.pressOverlay.scaleY = 0.98f
                activity.binding.pressOverlay.scaleX = 0.98f
            }
            // Returning true consumes the whole gesture, so the view gets no click handling of its
            // own.
            true
        }
        1 -> {
            val editText = target as com.google.android.material.textfield.i_2
            if (event.action == MotionEvent.ACTION_UP) {
                // This is the time since the previous release. A gap over THRESHOLD (300 ms), or a
                // negative one, sets m to false before u() runs. For example, releases 200 ms
                // apart keep m true, while releases 500 ms apart clear it.
                val delta = System.currentTimeMillis() - editText.o
                if (delta < 0L || delta > THRESHOLD) {
                    editText.m = false
                }
                editText.u()
                editText.m = true
                editText.o = System.currentTimeMillis()
            }
            // Returning false lets the view's own touch handling still run.
            false
        }
        2 -> e0_2.a(target as e0_2.e_2, view, event)
        3 -> f9_2.g(target as f9_2, view, event)
        4 -> v5_2.a(target as v5_2.b_2, view, event)
        5 -> TouchHandler.onTouch(target as TouchTarget, view, event)
        else -> a(target as SafePopupWindow, view, event)
    }
}
