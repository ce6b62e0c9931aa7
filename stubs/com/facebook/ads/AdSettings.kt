// Stand-in for Facebook Audience Network's AdSettings: takes the data processing options (no network here to send them to).
package com.facebook.ads

object AdSettings {
    /**
     * Ignores the options, unlike Audience Network, which sends them with its ad requests.
     */
    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {}
}
