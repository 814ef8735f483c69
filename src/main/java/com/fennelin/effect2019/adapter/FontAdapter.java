/*
 * Gives each item a centred TextView with the same white sample text, drawn in the typeface loaded
 * from the asset at the item's path. The square keeps GalleryAdapter's default size of 70 dp.
 */
package com.fennelin.effect2019.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A sample text in each font of the list (asset paths).
 */
public class FontAdapter extends GalleryAdapter {

    public FontAdapter(String[] fontAssetPaths, Context context) {
        super(fontAssetPaths, context);
    }

    @Override
    protected View createItemView() {
        TextView sample = new TextView(context);
        sample.setGravity(Gravity.CENTER);
        sample.setTextColor(Color.WHITE);
        sample.setText("Abc");
        return sample;
    }

    /**
     * A new Typeface is read from the asset on every bind, so a recycled view that is rebound
     * reads its font again.
     */
    @Override
    protected void bindItemView(View view, String item) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), item));
    }
}
