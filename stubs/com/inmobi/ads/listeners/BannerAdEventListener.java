// Stand-in for the InMobi SDK's banner listener.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import java.util.Map;

/**
 * Lacks InMobi's onAdDisplayed, onAdDismissed and onUserLeftApplication callbacks.
 */
public abstract class BannerAdEventListener {
    public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) {}
    public void onAdFetchFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}
    public void onAdFetchSuccessful(InMobiBanner banner, AdMetaInfo info) {}
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}
    public void onAdLoadSucceeded(InMobiBanner banner, AdMetaInfo info) {}
}
