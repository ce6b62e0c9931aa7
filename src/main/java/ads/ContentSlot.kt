/*
 * One method, handed the loaded Ad whose fields carry the price data.
 */
package ads

// A listener that also takes the ad's paid impression data.
interface ContentSlot {
    fun prepareAd(ad: Ad)
}
