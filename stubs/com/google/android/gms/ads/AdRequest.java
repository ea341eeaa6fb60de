// Stand-in for the Google Mobile Ads SDK, which is not served here (see README.md).
package com.google.android.gms.ads;

/**
 * With no ad server, a request's targeting settings choose nothing; the builder only takes them.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
