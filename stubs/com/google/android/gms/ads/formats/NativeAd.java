// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An ad's image; its contents come from whoever made the ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
