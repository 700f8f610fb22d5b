// Stand-in for Google Mobile Ads' RewardedVideoAd: loaded once the posted load runs; show() plays the whole video at once.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean cargado = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cargado = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return cargado;
    }

    // A shown video is used up; the listener may load another one from onRewardedVideoAdClosed.
    public void show() {
        if (!cargado) return;
        cargado = false;
        if (listener == null) return;
        // All callbacks run in this order inside show() before it returns; the real ad calls them
        // later, as the video plays.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }
}
