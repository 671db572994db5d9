// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import java.util.Collections;

/** The ad network's own template for a native banner. */
public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120(120);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        TextView view = new TextView(context);
        view.setMinHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        view.setText(ad.getAdvertiserName() + "\n" + ad.getAdSocialContext() + "\n" + ad.getAdCallToAction());
        ad.registerViewForInteraction(view, null, Collections.singletonList(view));
        return view;
    }
}
