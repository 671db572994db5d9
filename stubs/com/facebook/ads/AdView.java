// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** A banner: shows its creative once loaded, and reports clicks. */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(59, 89, 152));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerLoad(this, listener, () -> setText("Banner ad " + placementId));
    }

    /** A destroyed banner takes no more clicks. */
    public void destroy() {
        setOnClickListener(null);
    }
}
