/*
 * Reads network-specific values from a config entry's settings JSON for the adapters; both helpers
 * cast the request data to NetworkInfo.
 */
package com.velvovik.adapters

import com.velvovik.internal.mediation.NetworkInfo
import com.velvovik.mediation.AdRequestData

// A network's placement id for a format from its config settings: keys "banner", "inter", "reward"
// (or "<key>_<suffix>"); empty when the config names none.
internal fun placementId(info: AdRequestData, format: Int, suffix: String = ""): String {
    // Only the low three bits count, so format 9 reads "banner", and format 8 or 0 falls to
    // "reward".
    val key = when (format and 7) {
        1 -> "banner"
        2 -> "inter"
        else -> "reward"
    }
    // With a suffix, format 2 and "placement" read the key "inter_placement".
    return (info as NetworkInfo).networkSettings.optString(if (suffix.isEmpty()) key else "${key}_$suffix")
}

internal fun setting(info: AdRequestData, key: String): String = (info as NetworkInfo).networkSettings.optString(key)
