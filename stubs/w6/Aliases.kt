// Stand-in names: the myTarget SDK's fullscreen ads, listeners and reward under w6 are the ones in com.my.target.ads.
package w6

typealias e_2 = com.my.target.ads.InterstitialAd
typealias d_2 = com.my.target.ads.InterstitialAdListener
typealias o_2 = com.my.target.ads.RewardedAd
typealias m_2 = com.my.target.ads.RewardedAdListener
typealias k_2 = com.my.target.ads.Reward
