// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * There is no ad server: a load serves the next ad that serveOnNextLoad queued, or fails with no
 * fill. Only tests queue ads; the app never does. Results arrive later on the main thread.
 */
public class AdLoader {

    private static final int ERROR_CODE_NO_FILL = 3;
    private static final Queue<UnifiedNativeAd> queuedAds = new ArrayDeque<>();

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public static void serveOnNextLoad(UnifiedNativeAd ad) {
        queuedAds.add(ad);
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UnifiedNativeAd ad = queuedAds.poll();
                if (ad == null) {
                    builder.adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    return;
                }
                ad.setAdListener(builder.adListener);
                builder.unifiedNativeAdLoadedListener.onUnifiedNativeAdLoaded(ad);
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedNativeAdLoadedListener = listener;
            return this;
        }

        /** The options shape how a real ad is shown; the queued ads here have nothing to shape. */
        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
