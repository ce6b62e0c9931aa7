package androidx.appcompat.widget

import android.app.Activity
import com.velvovik.internal.impl.AdsInitializer

// The activity and manager the SDK's integration page is opened for.
internal class r4_2(val activity: Activity, val manager: AdsInitializer)
