// Stand-in for the Google Mobile Ads SDK, which the registries here do not serve; an ad service is
// not rebuilt. Nothing is initialised, and each call hands out a new rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
