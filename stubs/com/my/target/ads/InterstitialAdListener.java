// Stand-in for the myTarget SDK's interstitial listener (w6.d_2).
package com.my.target.ads;

import adresult.AdError;

public interface InterstitialAdListener {
    void onLoad(InterstitialAd ad);
    void onNoAd(AdError error, InterstitialAd ad);
    void onClick(InterstitialAd ad);
    void onDisplay(InterstitialAd ad);
    void onDismiss(InterstitialAd ad);
    void onVideoCompleted(InterstitialAd ad);
}
