/*
 * Opens the editor on a 1200 by 800 photo before each test, then drives it only through category
 * clicks, list picks and touches on the activity, reading the results back from the editor's
 * sticker list, each sticker's content rect, focus flag and drawn pixels. The helpers build on
 * each other: add returns the sticker a pick creates, drag sends one down, move and up sequence,
 * and inner renders a sticker and crops it for pixel comparisons. Focus is read through
 * isFocusable, and stacking order through the list, whose last element is the top sticker.
 */
package com.fennelin.effect2019;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.fennelin.effect2019.adapter.ColorAdapter2;
import com.fennelin.effect2019.other.DisplayUtil;
import com.fennelin.effect2019.other.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The sticker jobs (add, arrange, recolour) and the rules of its handles, through the editor's touches. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private EditActivity activity;
    private RecyclerView rvselect;

    /**
     * Runs before every test, so no sticker, focus or open panel carries over from one test to the
     * next.
     */
    @Before
    public void openEditor() throws Exception {
        activity = Editor.start(Editor.photo(1200, 800));
        rvselect = activity.findViewById(R.id.rvselect);
    }

    /** Adds the sticker at that position of a category's list; it is the top one. */
    private StickerView add(int category, int position) {
        activity.findViewById(category).performClick();
        Editor.pick(rvselect, position);
        return Editor.stickers(activity).get(Editor.stickers(activity).size() - 1);
    }

    /**
     * A single move event carries the whole offset, so the sticker should shift by exactly that
     * offset, which the tests check to within one pixel.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        Editor.touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
        Editor.touch(activity, MotionEvent.ACTION_MOVE, toX, toY);
        Editor.touch(activity, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The sticker as drawn, inside its border and clear of its corner handles. */
    private static int[] inner(StickerView sticker) {
        // The bitmap covers the whole view, while only the content rect is read back. The rect
        // must be wider and taller than twice the inset, or w or h is not positive.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        Rect rect = sticker.getContentRect();
        int inset = DisplayUtil.dip2px(sticker.getContext(), 18);
        int w = rect.width() - 2 * inset, h = rect.height() - 2 * inset;
        int[] pixels = new int[w * h];
        // Pixels come out row by row with stride w, so index i holds column i % w of row i / w;
        // the flip test relies on this layout.
        drawn.getPixels(pixels, 0, w, rect.left + inset, rect.top + inset, w, h);
        return pixels;
    }

    @Test
    public void addStickersAndArrangeThem() {
        StickerView first = add(R.id.icchristmas, 0);
        int half = DisplayUtil.getDisplayWidthPixels(activity) / 2;
        // The first sticker's longer side is expected to equal half the display width.
        assertEquals(half, Math.max(first.getContentRect().width(), first.getContentRect().height()));
        StickerView second = add(R.id.icchristmas, 0);
        assertEquals(2, Editor.stickers(activity).size());

        // A tap focuses the top one alone; a drag moves it.
        Rect start = second.getContentRect();
        drag(start.centerX(), start.centerY(), start.centerX() + 30, start.centerY() + 60);
        assertTrue(second.isFocusable());
        assertFalse(first.isFocusable());
        assertEquals(start.left + 30, second.getContentRect().left, 1);
        assertEquals(start.top + 60, second.getContentRect().top, 1);

        // The one below, now uncovered, comes to the front when tapped.
        Editor.tap(activity, start.centerX(), start.centerY());
        assertTrue(first.isFocusable());
        assertFalse(second.isFocusable());
        assertSame(first, Editor.stickers(activity).get(1));

        // A tap at (2, 2) is expected to hit no sticker and so clear focus from all of them.
        Editor.tap(activity, 2, 2);
        assertFalse(first.isFocusable());
    }

    @Test
    public void imageStickerAndSnapTakeTheirOwnBranches() {
        activity.findViewById(R.id.iclove).performClick();
        Editor.idle();
        // The love category lists three entries, and all three are picked in turn.
        assertEquals(3, rvselect.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            Editor.pick(rvselect, i);
        }
        // Only the text-style one has the edit handle.
        int checked = 0;
        for (StickerView sticker : Editor.stickers(activity)) {
            Rect rect = sticker.getContentRect();
            String tag = (String) sticker.getTag();
            // Tags with sticker_ or snap_ mark the two kinds that must lack the top-right edit
            // handle; every other sticker must have it.
            if (tag.contains("sticker_") || tag.contains("snap_")) {
                assertFalse(sticker.isInEdit(rect.right, rect.top));
                checked++;
            } else {
                assertTrue(sticker.isInEdit(rect.right, rect.top));
            }
        }
        assertEquals(2, checked);
    }

    @Test
    public void picksAreIgnoredWhileAPanelIsOpen() {
        activity.findViewById(R.id.icchristmas).performClick();
        activity.findViewById(R.id.ictext).performClick();
        Editor.pick(rvselect, 0);
        // Back closes the text panel, and the adjust panel then opens; a pick made while either
        // panel is open must create no sticker.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        activity.findViewById(R.id.icadjust).performClick();
        Editor.pick(rvselect, 0);
        assertEquals(0, Editor.stickers(activity).size());
    }

    @Test
    public void handlesAnswerOnlyOnTheFocusedSticker() {
        StickerView sticker = add(R.id.icchristmas, 0);
        Rect rect = sticker.getContentRect();
        // The top-left corner is the delete handle, and it must do nothing until a centre tap has
        // focused the sticker.
        Editor.tap(activity, rect.left, rect.top);
        assertEquals(1, Editor.stickers(activity).size());

        Editor.tap(activity, rect.centerX(), rect.centerY());
        Editor.tap(activity, rect.left, rect.top);
        assertEquals(0, Editor.stickers(activity).size());
    }

    @Test
    public void flipMirrorsThePixels() {
        StickerView sticker = add(R.id.icchristmas, 0);
        Rect rect = sticker.getContentRect();
        Editor.tap(activity, rect.centerX(), rect.centerY());
        int[] before = inner(sticker);
        Editor.tap(activity, rect.left, rect.bottom);
        int[] after = inner(sticker);

        int w = rect.width() - 2 * DisplayUtil.dip2px(activity, 18);
        int mismatches = 0;
        for (int i = 0; i < after.length; i++) {
            // Here row is the index of the row's first pixel, so its mirror is row + w - 1 - x.
            // With w = 100 and i = 250, x = 50 and the mirror index is 249.
            int x = i % w, row = i - x;
            if (after[i] != before[row + w - 1 - x]) {
                mismatches++;
            }
        }
        // Two pixels a quarter width either side of the middle index must differ, so a uniform
        // image, which a flip would leave unchanged, cannot pass.
        assertNotEquals(before[before.length / 2 - w / 4], before[before.length / 2 + w / 4]);
        assertEquals(0, mismatches);
    }

    @Test
    public void controllerDragAwayFromTheCentreEnlarges() {
        StickerView sticker = add(R.id.icchristmas, 0);
        Rect rect = sticker.getContentRect();
        Editor.tap(activity, rect.centerX(), rect.centerY());
        // The vertical offset is scaled by height over width, so the drag runs outward along the
        // diagonal through the bottom-right handle.
        drag(rect.right, rect.bottom, rect.right + 20, rect.bottom + 20 * rect.height() / rect.width());
        assertTrue(sticker.getContentRect().width() > rect.width() + 30);
    }

    @Test
    public void recolourATextStyleSticker() {
        StickerView sticker = add(R.id.icchristmas, 0);
        Rect rect = sticker.getContentRect();
        Editor.tap(activity, rect.centerX(), rect.centerY());
        // Once the sticker is focused, a tap on its top-right edit handle must swap the list's
        // adapter for the colour list.
        Editor.tap(activity, rect.right, rect.top);
        assertTrue(rvselect.getAdapter() instanceof ColorAdapter2);

        // Each colour in turn recolours every opaque pixel, from the original.
        for (int position : new int[]{0, 2}) {
            Editor.pick(rvselect, position);
            Set<Integer> opaque = new HashSet<>();
            for (int pixel : inner(sticker)) {
                // Only fully opaque pixels are counted, because the partly transparent edge pixels
                // of the shape blend with what lies under them.
                if (Color.alpha(pixel) == 255) {
                    opaque.add(pixel);
                }
            }
            assertEquals(1, opaque.size());
            assertTrue(opaque.contains(Color.parseColor(position == 0 ? "#000000" : "#AAB7B8")));
        }
    }
}
