// Stand-in for Facebook Audience Network's AdSettings: keeps the data processing options.
package com.facebook.ads

object AdSettings {
    var options: Array<String> = arrayOf()

    @JvmStatic
    fun setDataProcessingOptions(options: Array<String>) {
        this.options = options
    }
}
