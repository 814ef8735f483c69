/*
 * Writes a real PNG to a temp file and checks how BitmapLoader.load shrinks a large image against
 * the maximum size it is given. A second test checks that a path with no file behind it gives
 * null.
 */
package com.fennelin.effect2019.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void largeImageIsSampledDownToUnderTwiceTheMaximum() throws Exception {
        // The image is 4000 by 1500, wider than twice 720 even after halving.
        Bitmap large = Bitmap.createBitmap(4000, 1500, Bitmap.Config.ARGB_8888);
        large.eraseColor(Color.GREEN);
        File file = File.createTempFile("large", ".png");
        FileOutputStream out = new FileOutputStream(file);
        large.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Sample 2 would leave 2000 px, over twice 720; sample 4 leaves 1000.
        Bitmap loaded = BitmapLoader.load(context, new int[]{720, 720}, file.getPath());
        // 4000 / 4 = 1000 and 1500 / 4 = 375, so both sides are divided by the same sample and the
        // aspect ratio is kept.
        assertEquals(1000, loaded.getWidth());
        assertEquals(375, loaded.getHeight());
    }

    @Test
    public void missingFileGivesNull() {
        // A path with no file must give null and not throw.
        assertNull(BitmapLoader.load(context, new int[]{1440, 1440}, "/no/such/photo.jpg"));
    }
}
