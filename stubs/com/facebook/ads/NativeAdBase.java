// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** A native ad: the app lays out its creative and registers the views that take clicks. */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private final List<View> clickableViews = new ArrayList<>();
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.answerLoad(this, listener, () -> { });
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "An ad for placement " + placementId;
    }

    public String getAdSocialContext() {
        return "Sponsored by " + placementId;
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    void registerClicks(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
            clickableViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
