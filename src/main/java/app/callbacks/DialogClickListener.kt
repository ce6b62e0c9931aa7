/*
 * Maps a dialog button press to an activity action chosen by mode. Modes 0 and 2 restart the
 * crack, modes 5 and 6 reload stats, and mode 4 closes the activity. Mode 1, mode 3 and any other
 * mode open the app's store page, and mode 3 then also finishes the activity. The store page is
 * tried first through the market: scheme and, if no app handles that, through the web address.
 * VolleyCallback builds these listeners with modes 0, 1, 2 and 6.
 */
package app.callbacks

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.example.myapplication.MainActivity

class DialogClickListener(private val activity: MainActivity, private val mode: Int) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when(mode) {
                0 -> {
                    activity.startCrack()
                }
                1 -> {
                    try {
                        // ActivityNotFoundException is thrown when no installed app can handle the
                        // market: link, which sends control to the web fallback.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.egg.crack")))
                    } catch (anfe: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.egg.crack")))
                    }
                }
                2 -> {
                    activity.startCrack()
                }
                3 -> {
                    // Like mode 1, the https page opens when nothing handles the market: link.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("market://details?id=ru.egg.crack")
                    try {
                        activity.startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.egg.crack")))
                    }
                    // finish runs after either the market launch or the fallback launch.
                    activity.finish()
                }
                4 -> {
                    activity.finish()
                }
                5 -> {
                    activity.loadStatsFromServer()
                }
                6 -> {
                    activity.loadStatsFromServer()
                }
                else -> {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.egg.crack")))
                    } catch (anfe: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.egg.crack")))
                    }
                }
            }
        }
    }
