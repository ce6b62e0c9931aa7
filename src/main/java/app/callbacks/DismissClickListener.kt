/*
 * Handles a dialog button by mode. Only mode 2 dismisses the dialog explicitly, and every other
 * mode does nothing here.
 */
package app.callbacks

import android.content.DialogInterface

class DismissClickListener(private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(mode) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
                dialog.dismiss()
            }
            else -> {
            }
        }
    }
}
