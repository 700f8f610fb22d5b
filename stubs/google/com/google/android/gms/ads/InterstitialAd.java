// Stand-in for Google Mobile Ads' InterstitialAd: loaded once the posted load runs; show() uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private boolean cargado = false;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Always becomes loaded and ignores the request, where the real ad may fail to load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cargado = true;
            }
        });
    }

    public boolean isLoaded() {
        return cargado;
    }

    // The app sets no listener on it, so showing only marks it as used.
    public void show() {
        cargado = false;
    }
}
