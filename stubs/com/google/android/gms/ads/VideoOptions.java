// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads;

/**
 * No video plays here, so the builder takes the options and keeps none.
 */
public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
