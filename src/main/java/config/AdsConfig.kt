package config

import com.velvovik.internal.impl.AdsSettingsImpl
import timing.TimeSource

// The SDK's settings (TimeSource.settings) under the names some SDK files use.
typealias AdsConfig = TimeSource

object AdsSettings {
    val instance: AdsSettingsImpl
        get() = TimeSource.settings
}
