// Stand-ins for the AndroidX font loader's result and the runnable that hands it to the request callback.
package fonts

import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat.FontRequestCallback

class TypefaceResult(@JvmField val typeface: Typeface?, @JvmField val result: Int)

// kind 0 hands over a typeface, any other kind a failure code.
class CallbackRunnable(private val owner: Any?, private val callback: FontRequestCallback, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) callback.onTypefaceRetrieved(value as Typeface) else callback.onTypefaceRequestFailed(value as Int)
    }
}
