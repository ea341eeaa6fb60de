// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads;

/**
 * No video plays here, so the callbacks are kept but never called.
 */
public class VideoController {

    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        this.videoLifecycleCallbacks = videoLifecycleCallbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
