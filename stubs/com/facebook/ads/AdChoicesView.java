// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The ad network's label on a native ad. */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
