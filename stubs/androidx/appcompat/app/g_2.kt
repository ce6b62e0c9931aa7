// Stand-in for AppCompat's AlertController.AlertParams (not public): a context and the buttons' texts and listeners.
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface

class g_2(@JvmField val a: Context) {
    @JvmField var g: CharSequence? = null
    @JvmField var h: DialogInterface.OnClickListener? = null
    @JvmField var i: CharSequence? = null
    @JvmField var j: DialogInterface.OnClickListener? = null
    @JvmField var k: CharSequence? = null
    @JvmField var l: DialogInterface.OnClickListener? = null
}
