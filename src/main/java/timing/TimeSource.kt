/*
 * Time comes straight from System.currentTimeMillis, so it jumps when the device clock changes;
 * settings is one instance shared across the process.
 */
package timing

import com.velvovik.internal.impl.AdsInitializer
import com.velvovik.internal.impl.AdsSettingsImpl

// The SDK's shared settings, clock and last built manager.
object TimeSource {
    @JvmField
    val settings = AdsSettingsImpl()

    @JvmField
    internal var initializer: AdsInitializer? = null


    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
