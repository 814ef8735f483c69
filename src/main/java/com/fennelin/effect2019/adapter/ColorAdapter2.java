package com.fennelin.effect2019.adapter;

import android.content.Context;

/**
 * The colour swatches, sized to the height of the strip that holds them.
 */
public class ColorAdapter2 extends ColorAdapter {

    public ColorAdapter2(String[] colors, Context context, int height) {
        super(colors, context);
        // This is set after super, so the strip height replaces the 40 dp swatch size.
        this.itemSize = height;
    }
}
