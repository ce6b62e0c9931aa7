// Stand-in for AppCompat's AlertDialog.Builder under its obfuscated name: hands on to the real builder
// (t title, r message, q not cancelable, s positive button, h create; d the buttons set through g_2).
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface

class k_2(context: Context, themeResId: Int, unused: Int) : AlertDialog.Builder(context, themeResId) {
    @JvmField
    val d = g_2(context)

    fun t(title: CharSequence) = setTitle(title)
    fun r(message: CharSequence) = setMessage(message)
    fun q() = setCancelable(false)
    fun s(text: CharSequence, listener: DialogInterface.OnClickListener) = setPositiveButton(text, listener)

    fun h(): AlertDialog {
        d.g?.let { setPositiveButton(it, d.h) }
        d.i?.let { setNegativeButton(it, d.j) }
        d.k?.let { setNeutralButton(it, d.l) }
        return create()
    }
}
