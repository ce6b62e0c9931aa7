// Stand-in for the Mintegral SDK's native listener holder.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> ads, int template);
        void onAdLoadError(String message);
        void onAdClick(Campaign campaign);
        void onAdFramesLoaded(List<Frame> frames);
        void onLoggingImpression(int type);
        void onStartRedirection(Campaign campaign, String url);
        void onFinishRedirection(Campaign campaign, String url);
        void onRedirectionFailed(Campaign campaign, String url);
    }
}
