/*
 * All load events default to no-ops, except a load failure, which reaches onShowFailed with its
 * message.
 */
package ads

// Events of an app-open ad: its load result plus the show events of AdEventListener.
interface AdCallback : AdEventListener {
    fun onAdLoaded(ad: Ad) {}
    fun onAdFailed(message: String) = onShowFailed(message)
    fun onAdShown() {}
}
