/*
 * Stand-in for Google Mobile Ads' AdRequest (no registry here serves that library). It carries
 * nothing, since no ad is ever requested.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id; the real builder records test devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
