/*
 * Shows the settings dialog in which a promo code is entered. onAttach keeps the context that the
 * click listener later uses for toasts. onCreateView builds the binding and wires each control to
 * a PromoDialogClickListener with its action code. onDismiss runs MainActivity.onSettingsDone on
 * every dismissal. The binding is lateinit, so the listeners only work after onCreateView has run.
 */
package app.callbacks

import actions.RewardCallback
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.myapplication.MainActivity
import com.example.myapplication.Settings
import com.google.android.material.textfield.TextInputLayout
import databinding.DialogSettingsBinding
import ru.egg.crack.R
import views.ViewFinder

class PromoCodeDialog : DialogFragment() {
    lateinit var binding: DialogSettingsBinding
    lateinit var attachedContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = super.onCreateDialog(savedInstanceState)
        // Applies the platform's standard dialog window animation. Safe calls are used because the
        // window or its attributes may be null here.
        state.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        return state
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fullView = inflater.inflate(R.layout.dialog_settings, container, false)
        // index always holds the ID being looked up. When a lookup returns null, the let chain
        // stops and the code below reports exactly that view.
        var index = R.id.dialog_close
        (ViewFinder.findChild(index, fullView) as ImageButton?)?.let { closeBtn ->
            index = R.id.privacy
            (ViewFinder.findChild(index, fullView) as TextView?)?.let { privacyBtn ->
                index = R.id.promo_code
                (ViewFinder.findChild(index, fullView) as TextInputLayout?)?.let { promoNum ->
                    index = R.id.rules
                    (ViewFinder.findChild(index, fullView) as TextView?)?.let { rulesBtn ->
                        index = R.id.save_promo
                        (ViewFinder.findChild(index, fullView) as Button?)?.let { savePromo ->
                            binding = DialogSettingsBinding(fullView as LinearLayout, closeBtn, privacyBtn, promoNum, rulesBtn, savePromo)
                            // The prefill is "promo" plus the saved ID, which passes the
                            // listener's pattern, so saving again keeps the same ID.
                            if (Settings.userId.isNotEmpty()) {
                                binding.promoCode.editText?.setText("promo" + Settings.userId)
                            }

                            // These codes match PromoDialogClickListener: 0 closes the dialog, 1
                            // saves the code, 2 opens the rules and 3 opens the privacy page.
                            binding.dialogClose.setOnClickListener(PromoDialogClickListener(this, 0))
                            binding.savePromo.setOnClickListener(PromoDialogClickListener(this, 1))
                            binding.rules.setOnClickListener(PromoDialogClickListener(this, 2))
                            binding.privacy.setOnClickListener(PromoDialogClickListener(this, 3))
                            // With cancelling disabled, back presses and outside taps do nothing,
                            // so the close button is the way out.
                            dialog?.setCancelable(false)
                            return binding.root
                        }
                    }
                }
            }
        }

        // Reached only when a required view is absent. The message names the view by its full
        // resource name.
        val resId = fullView.resources.getResourceName(index)
        throw NullPointerException("Missing required view with ID: ".plus(resId))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (MainActivity.onSettingsDone as RewardCallback).invoke()
    }

    companion object {
        const val flags = 0
    }
}
