// Stand-in for the Google Mobile Ads SDK: the reward that a watched ad grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
