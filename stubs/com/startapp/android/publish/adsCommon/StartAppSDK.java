/* Stand-in for the StartApp SDK, which cannot be had here: it shows no ads. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
