/*
 * Handles the settings dialog's buttons by action code. Code 0 dismisses the dialog, and code 1
 * validates a promo code and saves it as the user ID. Codes 2 and 3 open the rules and privacy
 * pages through ACTION_VIEW intents.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.example.myapplication.Settings
import java.util.Locale
import java.util.regex.Pattern
import ru.egg.crack.R
import utils.AdUtils

class PromoDialogClickListener(
    val dialog: PromoCodeDialog,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                dialog.dialog?.dismiss()
            }

            1 -> {
                val promoCode = dialog.binding.promoCode
                val imm: InputMethodManager =
                    promoCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden before validation, so it is gone even when the text is
                // missing or rejected.
                imm.hideSoftInputFromWindow(promoCode.windowToken, 0)
                val text = dialog.binding.promoCode.editText?.text ?: return
                // Whitespace is stripped and the text is lowercased with Locale.ROOT so matching
                // does not vary with the device language. For example, " Promo 4567 " becomes
                // "promo4567".
                val input = text.toString().filterNot { AdUtils.isWhitespace(it) }
                val lowercaseInput = input.lowercase(Locale.ROOT)
                // The whole string must be one of the three prefixes followed by one to seven
                // digits. "id42" passes, while "promo12345678" has eight digits and fails.
                if (Pattern.compile("(promo|промо|id)\\d{1,7}").matcher(lowercaseInput).matches()) {
                    // Only the digits are kept, so "promo4567" yields "4567". The value "12345" is
                    // refused with the example-error toast and is not saved.
                    val result = input.filter { Character.isDigit(it) }
                    if (result == "12345") {
                        Toast.makeText(dialog.attachedContext, dialog.getString(R.string.promo_code_error_example, result), Toast.LENGTH_LONG).show()
                    } else {
                        Settings.userId = result
                        // apply() writes the preference in the background, while the in-memory
                        // Settings.userId is already updated.
                        Settings.preferences.edit().putString("user_id", Settings.userId).apply()
                        Toast.makeText(dialog.attachedContext, dialog.getString(R.string.promo_code_saved, result), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(dialog.attachedContext, dialog.getString(R.string.promo_code_wrong), Toast.LENGTH_SHORT).show()
                }
            }

            2 -> {
                dialog.startActivity(Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse("https://app.example/egg/terms")
                })
            }

            else -> {
                dialog.startActivity(Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse("https://app.example/egg/privacy")
                })
            }
        }
    }
}
