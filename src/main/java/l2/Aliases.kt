package l2

typealias AdLoader = ads.AdLoader
typealias j_2 = ads.AdLoader
typealias AdEventListener = ads.AdEventListener
typealias AdSettings2 = ads.AdSettings2
typealias BannerSize = ads.AdSettings2
typealias AdType = ads.AdType
typealias f_2 = ads.AdType
typealias InitListener = callbacks.InitListener
