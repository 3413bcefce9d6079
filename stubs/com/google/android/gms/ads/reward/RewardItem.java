/* Stand-in for the Google Mobile Ads SDK, which cannot be had here: an ad never loads. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
