// Stand-in for Google Mobile Ads' RewardItem: the reward passed to onRewarded (the app reads nothing from it).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
