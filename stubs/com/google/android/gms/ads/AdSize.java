/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: an ad never loads. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
