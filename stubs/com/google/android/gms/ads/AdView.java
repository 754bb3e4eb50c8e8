// Stand-in for the Google Mobile Ads SDK's banner AdView: no ad service can be reached here, so every
// load is answered later on the main thread with a blank ad; the view draws only its background.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always succeeds; the real SDK can report onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        mainThread.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
