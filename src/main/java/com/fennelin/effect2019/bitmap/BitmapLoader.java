package com.fennelin.effect2019.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images near a maximum size, using a power-of-two sample size. Every failure (no such
 * file, not an image, out of memory) gives null.
 */
public class BitmapLoader {

    /**
     * context is not used for files. maxSize is {width, height} in px.
     */
    public static Bitmap load(Context context, int[] maxSize, final String filePath) {
        return decode(maxSize, new Source() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(filePath);
            }
        });
    }

    public static Bitmap loadFromAsset(final Context context, int[] maxSize, final String assetPath) {
        return decode(maxSize, new Source() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetPath);
            }
        });
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    /**
     * The source is opened once for each pass, because a stream read for the bounds cannot be
     * rewound.
     */
    private static Bitmap decode(int[] maxSize, Source source) {
        try {
            // First pass reads the size only.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = source.open();
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // The bounds pass makes no bitmap. Data that is not an image leaves the size not
            // positive.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            // Halves while half the result would still reach the maximum one way, so that the
            // result stays under twice the maximum both ways.
            int sample = 1;
            // E.g. 4000x3000 with a maximum of 1440: 4000/2 = 2000 ≥ 1440, so sample becomes 2.
            // Then 1000 and 750 are both under 1440, so it stops, and the decode is 2000x1500.
            while (options.outWidth / (sample * 2) >= maxSize[0] || options.outHeight / (sample * 2) >= maxSize[1]) {
                sample *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = source.open();
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | OutOfMemoryError e) {
            // OutOfMemoryError is caught as well, so an image too large to decode gives null
            // instead of a crash.
            return null;
        }
    }
}
