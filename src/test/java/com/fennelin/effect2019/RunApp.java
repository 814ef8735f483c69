package com.fennelin.effect2019;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches MainActivity, answers its picker with -Dphoto, opens the
 * editor it starts and writes a picture of the window to target/screen.png. Not a test: the plain
 * test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity launcher = shadowOf(main);
        // MainActivity's first start for a result is the picker; receiveResult answers it as if
        // the photo were chosen.
        Intent pick = launcher.getNextStartedActivityForResult().intent;
        // Without -Dphoto, getProperty gives null and new File throws NullPointerException.
        launcher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));

        Activity editor = Robolectric.buildActivity(EditActivity.class, launcher.getNextStartedActivity()).setup().get();
        Editor.idle();

        View window = editor.getWindow().getDecorView();
        // createBitmap throws if the window was never laid out, since its width or height is then
        // 0.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Relative to the working directory; FileOutputStream throws unless target exists.
        File out = new File("target/screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
