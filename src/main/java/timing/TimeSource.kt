package timing

import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.impl.AdsSettingsImpl

// The SDK's shared settings, clock and last built manager.
object TimeSource {
    @JvmField
    val settings = AdsSettingsImpl()

    @JvmField
    internal var initializer: AdsInitializer? = null

    // Other names of the settings and the manager.
    val current get() = settings
    val a get() = settings
    internal val manager get() = initializer

    val system: TimeSource
        get() = this

    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
