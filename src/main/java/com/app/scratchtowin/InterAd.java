/*
 * Keeps a single interstitial holder for the process, created lazily by getInstance.
 * loadintertialads must have run before displayInterstitial can show anything; until an ad has
 * loaded, displayInterstitial runs the caller's action at once. Once a shown ad is closed, its
 * listener runs the action and then requests a fresh ad with the same activity. isInternetOn is a
 * separate connectivity check that needs no ad state.
 */
package com.app.scratchtowin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared interstitial ad: every screen loads it and runs each tap's action through
 * displayInterstitial, which calls back once the ad is closed, or at once when none has loaded.
 */
public class InterAd {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static InterAd interAd;
    /**
     * Null until the first loadintertialads call, and replaced by each later one.
     */
    private InterstitialAd mInterstitialAd;

    public interface MyCallback {
        void callbackCall();
    }

    public static InterAd getInstance() {
        if (interAd == null) {
            interAd = new InterAd();
        }
        return interAd;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void loadintertialads(Activity activity) {
        // A new InterstitialAd on each call, so a listener set on the previous one no longer
        // applies.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void displayInterstitial(final Activity activity, final MyCallback myCallback) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The action runs before the next ad is requested, so it does not wait on the
                    // reload.
                    myCallback.callbackCall();
                    loadintertialads(activity);
                }
            });
            mInterstitialAd.show();
        } else {
            myCallback.callbackCall();
        }
    }
}
