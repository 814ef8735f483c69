package com.fennelin.effect2019.other;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Util {

    public static final boolean IS_DISPLAY_ADS = true;
    public static final boolean IS_DEBUG = false;

    /** Asset path of the app's main font. */
    public static final String FONT_MAIN = "fonts/Comfortaa-Bold.ttf";
    /** Folder under Pictures that saved photos go to. */
    public static final String ALBUM = "Effect2019";

    /**
     * The id that the ad service knows a test device by: the MD5 of the device's ANDROID_ID, in
     * upper-case hex.
     */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // A null ANDROID_ID becomes "null" through String.valueOf, so the digest still runs.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            // Signum 1 keeps a digest with its high bit set positive. BigInteger drops leading
            // zeros, which %032X pads back to 32 hex digits.
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this empty id is not expected.
            return "";
        }
    }

    /** The view's left edge in the coordinates of the window's root view. */
    public static int getRelativeLeft(View view) {
        // Stops at a child of the root, whose left is already in root coordinates, or at a view
        // whose parent is not a View.
        if (view.getParent() == view.getRootView() || !(view.getParent() instanceof View)) {
            return view.getLeft();
        }
        return view.getLeft() + getRelativeLeft((View) view.getParent());
    }

    /** The view's top edge in the coordinates of the window's root view. */
    public static int getRelativeTop(View view) {
        if (view.getParent() == view.getRootView() || !(view.getParent() instanceof View)) {
            return view.getTop();
        }
        return view.getTop() + getRelativeTop((View) view.getParent());
    }
}
