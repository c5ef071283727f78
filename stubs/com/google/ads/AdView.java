// Stand-in for the ad service's banner view. There is no ad network here: the view stays empty
// and every loadAd tells the listener that no ad was received.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner that shows no ad.
 */
public class AdView extends View implements Ad {
    private AdListener adListener;

    /**
     * The size and unit id are ignored here; the real AdView uses both.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers later on the main thread, as a network request would, that no ad was received.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
