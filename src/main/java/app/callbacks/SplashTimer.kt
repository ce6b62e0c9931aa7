/*
 * A one-shot countdown whose one-second ticks do nothing; only its end matters.
 */
package app.callbacks

import android.os.CountDownTimer
import com.example.myapplication.SplashScreenActivity

// Holds the splash for its duration, then clears initializing.
class SplashTimer(private val activity: SplashScreenActivity, durationMs: Long) : CountDownTimer(durationMs, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // initializing is cleared first, so openMainActivity sees the wait as over.
        activity.initializing = false
        activity.openMainActivity()
    }
}
