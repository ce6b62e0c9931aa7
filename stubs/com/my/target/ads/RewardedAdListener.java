// Stand-in for the myTarget SDK's rewarded listener (w6.m_2).
package com.my.target.ads;

import adresult.AdError;

public interface RewardedAdListener {
    void onLoad(RewardedAd ad);
    void onNoAd(AdError error, RewardedAd ad);
    void onClick(RewardedAd ad);
    void onDisplay(RewardedAd ad);
    void onDismiss(RewardedAd ad);
    void onReward(Reward reward, RewardedAd ad);
}
