/*
 * Every click runs the same action whichever button was pressed; kind is exposed for callers to
 * read.
 */
package app.callbacks

import android.content.DialogInterface

// A dialog button that runs an action (kind 3: the ad dialog's "yes").
class ActionClickListener(private val action: () -> Unit, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = action()
}
