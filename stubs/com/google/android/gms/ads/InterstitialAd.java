// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad service can be reached here, so every
// load is answered later on the main thread with a blank ad, which show() uses up without drawing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainThread.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once, unlike the real ad, which waits for dismissal.
     */
    public void show() {
        loaded = false;
        mainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
