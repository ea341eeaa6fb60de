// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

/**
 * An ad as a load serves it. Its contents come from whoever made it; callers only read them.
 */
public abstract class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();
    private AdListener adListener;

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public VideoController getVideoController() {
        return videoController;
    }

    /** The loader hands over the listener of the load that served this ad. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed ad reports no more clicks. */
    public void destroy() {
        adListener = null;
    }

    /**
     * The ad opens and the user leaves for it; nothing outside opens here, so the user is back at
     * once and the ad closes.
     */
    void performClick() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
            adListener.onAdClosed();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
