/*
 * Looks up each view of the main activity layout once, at construction, so screen code holds typed
 * references instead of searching the tree again. inflate builds the layout detached from any
 * parent and wraps its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ru.egg.crack.R

// View binding of activity_main, written by hand: one field per view the code uses.
class ActivityMainBinding(val root: FrameLayout) {
    /**
     * A missing id makes findViewById return null, and assigning that to these non-null properties
     * throws NullPointerException at construction.
     */
    val idText: TextView = root.findViewById(R.id.id_text)
    val textBt: TextView = root.findViewById(R.id.text_bt)
    val clickerText: TextView = root.findViewById(R.id.clicker_text)
    val crackButton: View = root.findViewById(R.id.crack_button)
    val pressShadow: View = root.findViewById(R.id.press_shadow)
    val pressView: View = root.findViewById(R.id.press_view)
    val eggImage: ImageView = root.findViewById(R.id.egg_image)
    val cracksImage: ImageView = root.findViewById(R.id.cracks_image)
    val pressOverlay: View = root.findViewById(R.id.press_overlay)
    val finishView: View = root.findViewById(R.id.finish_view)
    val strengthText: TextView = root.findViewById(R.id.strength_text)
    val textUpClicker: TextView = root.findViewById(R.id.text_up_clicker)
    /**
     * Reads the strength_button id, not one matching the field's name.
     */
    val btnUpClickerVideo: Button = root.findViewById(R.id.strength_button)
    val textBoost: TextView = root.findViewById(R.id.text_boost)
    val boostButton: Button = root.findViewById(R.id.boost_button)
    val astronaut: ImageView = root.findViewById(R.id.astronaut)
    val flyingBonus: ImageView = root.findViewById(R.id.flying_bonus)

    companion object {
        // With a null parent the root's XML layout params are not applied, and the cast throws
        // ClassCastException unless the layout's root is a FrameLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false) as FrameLayout)
    }
}
