// Stand-in for AndroidX ViewBindings (not served on Maven Central): findChild finds a child view by id.
package views

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    @JvmStatic
    fun findChild(id: Int, root: View): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = root.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }
}
