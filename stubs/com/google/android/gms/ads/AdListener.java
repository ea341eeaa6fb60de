// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads;

/**
 * Told how a load ended and what the ad it served did; each method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
