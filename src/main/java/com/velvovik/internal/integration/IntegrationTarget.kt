package com.velvovik.internal.integration

import android.app.Activity
import com.velvovik.internal.impl.AdsInitializer

// The activity and manager the SDK's integration page is opened for.
internal class IntegrationTarget(val activity: Activity, val manager: AdsInitializer)
