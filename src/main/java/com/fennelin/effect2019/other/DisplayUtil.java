/*
 * Reads the display metrics: the screen width in px, and dp converted to px.
 */
package com.fennelin.effect2019.other;

import android.content.Context;

public class DisplayUtil {

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // At a density of 2.625, 70 dp is 183.75, which rounds to 184 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
