// Stand-in for the Google Mobile Ads SDK, which the registries here do not serve; an ad service is
// not rebuilt. A load always succeeds at once, and showing a loaded ad plays it through to its
// reward with no video.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener shown = listener;
        shown.onRewardedVideoAdOpened();
        shown.onRewardedVideoStarted();
        shown.onRewardedVideoCompleted();
        shown.onRewarded(new RewardItem() {
        });
        // The listener may destroy the ad inside onRewarded; it is still told that the ad closed.
        shown.onRewardedVideoAdClosed();
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
