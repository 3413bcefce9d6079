/* Stand-in for the StartApp SDK, which cannot be had here: it shows no ads. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onBackPressed() {
    }
}
