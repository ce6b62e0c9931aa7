package databinding

import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

// View binding of dialog_settings, written by hand: the root and the views the dialog uses.
class DialogSettingsBinding(
    val root: LinearLayout,
    val dialogClose: ImageButton,
    val privacy: TextView,
    val promoCode: TextInputLayout,
    val rules: TextView,
    val savePromo: Button
)
