// Stand-in names: the myTarget SDK's fullscreen ads, listeners and reward under w6 are the ones in ads.
package w6

typealias e_2 = ads.InterstitialAd
typealias d_2 = ads.InterstitialAdListener
typealias o_2 = ads.RewardedAd
typealias m_2 = ads.RewardedAdListener
typealias k_2 = ads.Reward
