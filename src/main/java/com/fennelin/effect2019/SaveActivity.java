package com.fennelin.effect2019;

import android.os.Bundle;
import android.widget.ImageView;

import com.fennelin.effect2019.bitmap.BitmapLoader;

/**
 * Shows the photo that EditActivity saved. Its intent data is the JPEG's absolute path.
 */
public class SaveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView ivsaved = new ImageView(this);
        // Each side is decoded to under twice 1440, so under 2880 px. A null from a failed decode
        // shows nothing.
        ivsaved.setImageBitmap(BitmapLoader.load(this, new int[]{1440, 1440}, getIntent().getData().getPath()));
        setContentView(ivsaved);
    }
}
