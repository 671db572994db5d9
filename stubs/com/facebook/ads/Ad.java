// Stand-in for the ad network SDK (com.facebook.ads), which cannot be had here: just what the library calls.
package com.facebook.ads;

/** An ad of any kind. */
public interface Ad {
}
