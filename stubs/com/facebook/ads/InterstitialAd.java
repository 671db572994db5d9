// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;

/** A full-screen ad, shown here as a plain dialog. */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerLoad(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; it must be loaded again to be shown again. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        new AlertDialog.Builder(context)
                .setMessage("Interstitial ad " + placementId)
                .setOnDismissListener(dialog -> listener.onInterstitialDismissed(this))
                .show();
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
