/*
 * Stand-in for Google Mobile Ads' AdListener (no registry here serves that library). Since no ad
 * is ever shown, it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
