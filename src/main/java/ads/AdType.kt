/*
 * Flags follow declaration order, so reordering the constants changes them; Native gives 8 and
 * AppOpen 16.
 */
package ads

enum class AdType {
    Banner, Interstitial, Rewarded, Native, AppOpen;

    // Format bit: Banner 1, Interstitial 2, Rewarded 4.
    fun toFlag(): Int = 1 shl ordinal
}
