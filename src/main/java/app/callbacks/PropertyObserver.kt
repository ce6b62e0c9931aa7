/*
 * Kotlin property delegate whose mode chooses how it reacts to writes. Mode 0 watches an Int
 * counter on MainActivity after each change. While the counter stays positive, it updates the
 * counter text and swaps the crack image as the value falls through 80, 60, 40 and 20 percent of
 * initialMillion. At zero or below, it shows the finish view, disables both buttons and calls
 * startCrack. Mode 1 throws on any write once flag a on its p_2 owner is set, and otherwise allows
 * it. Other modes accept writes without reacting.
 */
package app.callbacks

import ab.p_2
import android.view.View
import com.example.myapplication.MainActivity
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.egg.crack.R

class PropertyObserver(private val mode: Int, initialValue: Any, private val activity: Any?) : ObservableProperty<Any>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Any, newValue: Any) {
        when(mode) {
            0 -> {
                val newIntValue = newValue as Int
                val oldIntValue = oldValue as Int
                // Mode 0 requires Int values and a MainActivity argument; anything else makes
                // these casts throw.
                val arg = activity as MainActivity
                if (newIntValue > 0) {
                    val clickerText: String = arg.getString(R.string.clicker_text, newIntValue)
                    arg.binding.clickerText.text = clickerText

                    // Each time the counter crosses another fifth of the start value, the next crack image is shown
                    if (newIntValue < (arg.initialMillion * 0.2) && oldIntValue >= (arg.initialMillion * 0.2)) {
                        // The else-if chain tests the lowest threshold first, so a drop across
                        // several fifths shows only the deepest image. For example, with
                        // initialMillion at 1,000,000, going from 850,000 to 150,000 sets cracks4.
                        arg.binding.cracksImage.setImageResource(R.drawable.cracks4)
                    } else if (newIntValue < (arg.initialMillion * 0.4) && oldIntValue >= (arg.initialMillion * 0.4)) {
                        arg.binding.cracksImage.setImageResource(R.drawable.cracks3)
                    } else if (newIntValue < (arg.initialMillion * 0.6) && oldIntValue >= (arg.initialMillion * 0.6)) {
                        arg.binding.cracksImage.setImageResource(R.drawable.cracks2)
                    } else if (newIntValue < (arg.initialMillion * 0.8) && oldIntValue >= (arg.initialMillion * 0.8)) {
                        arg.binding.cracksImage.setImageResource(R.drawable.cracks1)
                    }
                } else {
                    arg.binding.clickerText.visibility = View.GONE
                    arg.binding.finishView.visibility = View.VISIBLE
                    arg.binding.eggImage.visibility = View.GONE
                    arg.binding.cracksImage.visibility = View.GONE
                    arg.binding.btnUpClickerVideo.isEnabled = false
                    arg.binding.boostButton.isEnabled = false
                    // This runs on every write at or below zero, not only on the first crossing,
                    // so startCrack can be called more than once.
                    arg.startCrack()
                }
            }
        }
    }

    override fun beforeChange(property: KProperty<*>, oldValue: Any, newValue: Any): Boolean {
        return when(mode) {
            1 -> { if ((activity as p_2).a) { throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions") } else true }
            else -> super.beforeChange(property, oldValue, newValue)
        }
    }
}
