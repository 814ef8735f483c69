/*
 * Fills GalleryAdapter's items with bare views painted in each item's colour, shrinking the square
 * from the base 70 dp to 40 dp.
 */
package com.fennelin.effect2019.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.fennelin.effect2019.other.DisplayUtil;

/**
 * A swatch of each "#RRGGBB" colour of the list.
 */
public class ColorAdapter extends GalleryAdapter {

    public ColorAdapter(String[] colors, Context context) {
        super(colors, context);
        this.itemSize = DisplayUtil.dip2px(context, 40);
    }

    @Override
    protected View createItemView() {
        return new View(context);
    }

    @Override
    protected void bindItemView(View view, String item) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // item must be a valid colour string.
        view.setBackgroundColor(Color.parseColor(item));
    }
}
