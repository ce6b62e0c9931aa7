/*
 * Copy of an ad's reported values, taken at show time. The price is scaled by the analytics price
 * rate and rounded to six decimals. AdMob units whose identifier contains a slash are reported
 * under the network "DSPExchange".
 */
package com.velvovik.internal.content

import com.velvovik.internal.services.NetworkServices
import ads.Ad
import ads.AdType
import kotlin.math.round

internal class AdSnapshot(ad: Ad, cpm: Double, override val priceAccuracy: Int) : Ad {

    override val adType: AdType = ad.adType
    override val network: String
    override val identifier: String = ad.identifier
    override val creativeIdentifier: String? = ad.creativeIdentifier
    override val cpm: Double
        get() = cpmValue * 1000.0

    @JvmField
    val cpmValue: Double

    /**
     * Converts the adapter's cpm into a per-impression value before the rate is applied.
     */
    constructor(ad: Ad) : this(ad, ad.cpm / 1000.0, ad.priceAccuracy)

    init {
        val network = ad.network
        cpmValue = when (priceAccuracy) {
            2 -> 0.0
            else -> {
                val analytics = NetworkServices.analytics
                val options = analytics.options
                // The rate applies when option 0x200 is set, or when neither 0x80 nor 0x100 is
                // set; otherwise the rate is 1. Example: a cpm of 2.5 with rate 0.8 gives cpmValue
                // 0.002, and the cpm getter returns 2.0.
                val rate: Float = if (options and 0x200 == 0x200
                    || (options and 0x80 != 0x80 && options and 0x100 != 0x100)
                ) {
                    analytics.priceRate
                } else {
                    1f
                }

                round(cpm * rate * 1E6) / 1E6
            }
        }
        this.network = if (network == "AdMob" && identifier.indexOf('/') >= 0) {
            "DSPExchange"
        } else {
            network
        }
    }
}
