// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Where a native ad's icon goes; the layout gives it a colour. */
public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
