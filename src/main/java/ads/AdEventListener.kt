/*
 * Every method is abstract, so implementers such as AdLoadListener must override all five.
 */
package ads

// Events of one shown fullscreen ad.
interface AdEventListener {
    fun onShown(ad: Ad)
    fun onShowFailed(error: String)
    fun onClicked()
    fun onCompleted()
    fun onClosed()
}
