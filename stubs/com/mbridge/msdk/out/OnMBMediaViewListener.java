// Stand-in for the Mintegral SDK's media view listener.
package com.mbridge.msdk.out;

public interface OnMBMediaViewListener {
    void onVideoAdClicked(Campaign campaign);
    void onVideoStart();
    void onEnterFullscreen();
    void onExitFullscreen();
}
