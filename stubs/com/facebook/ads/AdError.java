// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002, "Ad was re-loaded too frequently");

    private static AdError nextLoadError;
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** For tests only: the next load fails with this error instead of being filled. */
    public static void failNextLoad(AdError error) {
        nextLoadError = error;
    }

    /** Answers a load on the main thread: filled, or failed with the error a test asked for. */
    static void answerLoad(Ad ad, AdListener listener, Runnable fill) {
        AdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onError(ad, error);
            } else {
                fill.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
