/*
 * Stand-in for Google Mobile Ads' AdView (no registry here serves that library). It takes its place
 * in the layout and never serves an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service: nothing is loaded.
    }
}
