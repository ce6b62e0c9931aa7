/*
 * Walks once through the app's start against local game and config servers: the splash,
 * MainActivity built from the intent the splash started, the promo dialog, three taps, a boost
 * paid by a rewarded ad, and the finish. It asserts nothing; each step prints what the screen
 * shows, and until results are printed too, so a step that times out shows up in the output rather
 * than as a failure. Both servers are stopped in finally, so a throwing step does not leave them
 * running.
 */
package com.example.myapplication

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.callbacks.AdState
import app.callbacks.PromoCodeDialog
import app.callbacks.RewardAdHandler
import com.example.myapplication.AppRun.describe
import com.example.myapplication.AppRun.idle
import com.example.myapplication.AppRun.until
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.egg.crack.R

// The app's start: launcher activity under Robolectric with the stand-ins running, splash -> main screen,
// printing what each screen shows, and saving a PNG of it (build dir/screens) when run in native graphics mode.
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * The build.dir system property picks the output root, with target when it is unset; the
     * folder is created once per test instance.
     */
    private val dir = File(System.getProperty("build.dir") ?: "target", "screens").apply { mkdirs() }

    private fun show(name: String, view: View) {
        println("== $name: " + describe(view).joinToString("  "))
        // Only native graphics mode draws real pixels, so outside it only the text list is
        // printed.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) return println("   (no PNG: legacy graphics mode)")
        try {
            // A view that was never laid out has width or height 0, which createBitmap rejects, so
            // each side is at least 1 pixel.
            val bmp = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bmp))
            File(dir, "$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            println("   (no PNG: $e)")
        }
    }

    private fun screen(a: Activity) = a.window.decorView

    @Test
    fun start() {
        val server = AppRun.server()
        val config = AppRun.config()
        try {
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            show("splash", screen(splash))
            // Moves looper time on by 10 s so the splash's delayed steps come due before its
            // navigation is polled.
            idle(10000)
            until { splash.navigated }
            // Robolectric records started activities instead of launching them, so the intent,
            // with its response extra, is taken and built by hand.
            val intent = shadowOf(splash).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            // The cast fails unless MainActivity opened the promo dialog, which the other tests
            // tie to having no user id.
            val promo = main.supportFragmentManager.findFragmentByTag("settings") as PromoCodeDialog
            show("main-promo-dialog", promo.requireDialog().window!!.decorView)
            promo.requireView().findViewById<TextInputLayout>(R.id.promo_code).editText!!.setText("promo77")
            promo.requireView().findViewById<View>(R.id.save_promo).performClick()
            println("toast: " + ShadowToast.getTextOfLatestToast())
            // Closing the dialog applies the saved id, which is what enables the buttons waited on
            // next.
            promo.requireView().findViewById<View>(R.id.dialog_close).performClick()
            until { main.binding.btnUpClickerVideo.isEnabled }
            // Three press-and-release pairs; after each the clock moves on slow_iterator ms, the
            // lock a release sets, so every release counts.
            repeat(3) {
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                    main.binding.crackButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
                idle(main.slow_iterator)
            }
            show("main", screen(main))
            // The rewarded loader is reached through the default ad action; the cast fails if that
            // action is not a RewardAdHandler.
            val loader = (AdState.defaultAction as RewardAdHandler).state.loader
            println("rewarded ad ready: " + until { loader.isRewardedAdReady() })
            main.binding.boostButton.performClick()
            AppRun.click(AlertDialog.BUTTON_POSITIVE)
            // idle(250) inside the condition moves the clock so the ad's delayed steps can run; a
            // bonus of 100 means the boost was paid.
            println("boost paid: " + until { idle(250); main.bonus == 100 })
            show("main-boost", screen(main))
            // A counter of 0 starts the finish, whose reply dialog is awaited before the last two
            // captures.
            main.million = 0
            until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            show("main-finish", screen(main))
            show("main-finish-dialog", ShadowDialog.getLatestDialog().window!!.decorView)
        } finally {
            config.stop()
            server.stop()
        }
    }
}
