/*
 * Read-only impression fields that network ads such as AdMobAppOpenAd expose to listeners.
 */
package ads

// A loaded ad's impression data.
interface Ad {
    val adType: AdType
    val network: String
    val identifier: String
    val creativeIdentifier: String?
    val cpm: Double
    val priceAccuracy: Int
}
