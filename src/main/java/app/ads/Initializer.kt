package app.ads

import com.velvovik.internal.impl.AdsInitializer
import timing.TimeSource

// The SDK's last built manager, for the splash's app-open ad.
internal object Initializer {
    val manager: AdsInitializer?
        get() = TimeSource.initializer
}
