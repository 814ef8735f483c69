package com.fennelin.effect2019.adapter;

import android.content.Context;

/**
 * The effect thumbnails, sized to the height of the strip that holds them.
 */
public class EffectAdapter extends GalleryAdapter {

    public EffectAdapter(String[] assetPaths, Context context, int height) {
        super(assetPaths, context);
        // This is set after super, so it replaces the 70 dp default. The thumbnails are also
        // decoded for this size.
        this.itemSize = height;
    }
}
