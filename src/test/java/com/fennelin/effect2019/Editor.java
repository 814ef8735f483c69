package com.fennelin.effect2019;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.effect2019.other.StickerView;
import com.fennelin.effect2019.other.Util;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: a made photo, the editor started on it as MainActivity starts it, and taps
 * on its lists and its photo area.
 */
class Editor {

    /** A JPEG of the given size: left half red, right half blue. */
    static File photo(int width, int height) throws IOException {
        // Blue first, then red clipped to the left half, so the two halves meet at width / 2.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        // createTempFile gives a new path on every call.
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG makes the colours approximate, especially near the seam, so the checks on them use
        // margins.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    static EditActivity start(File photo) {
        // A file Uri, the same kind MainActivity passes for its cached copy.
        Intent intent = new Intent().setData(Uri.fromFile(photo));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Runs the posted work so the editor has finished loading before the test looks at it.
        idle();
        return activity;
    }

    static void idle() {
        // Runs what is due on the main looper now. Delayed tasks wait until their time.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the item at that position of a list, once it is laid out. */
    static void pick(RecyclerView list, int position) {
        idle();
        // The holder is null for an item that is not laid out, so the position must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Sends a touch to the activity at a point given in rlphoto's coordinates. */
    static void touch(EditActivity activity, int action, float x, float y) {
        View rlphoto = activity.findViewById(R.id.rlphoto);
        // Sent through the activity, so the touch takes the normal dispatch. The offsets turn
        // rlphoto coordinates into the root view's coordinates.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                x + Util.getRelativeLeft(rlphoto), y + Util.getRelativeTop(rlphoto), 0));
    }

    static void tap(EditActivity activity, float x, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
    }

    /** The stickers in rlphoto, bottom first. */
    static List<StickerView> stickers(EditActivity activity) {
        ViewGroup rlphoto = activity.findViewById(R.id.rlphoto);
        List<StickerView> stickers = new ArrayList<>();
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            // Other children of rlphoto are skipped.
            if (rlphoto.getChildAt(i) instanceof StickerView) {
                stickers.add((StickerView) rlphoto.getChildAt(i));
            }
        }
        return stickers;
    }
}
