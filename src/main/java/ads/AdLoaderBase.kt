/*
 * Every event defaults to doing nothing, so subclasses override only the events they react to.
 */
package ads

// Receiver of one ad's load and show events from its network adapter.
abstract class AdLoaderBase {
    open fun onAdLoaded(ad: Ad) {}
    open fun onAdFailed(message: String) {}
    open fun onAdShown() {}
    open fun onAdClicked() {}
    open fun onClosed() {}
}
