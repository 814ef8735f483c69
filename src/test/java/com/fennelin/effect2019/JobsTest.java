/*
 * Robolectric tests that drive EditActivity the way a user would. Each test starts it on a JPEG
 * made by Editor, clicks icons, picks list items, moves the slider and presses done, cancel or
 * back. It then reads the filter on the GPUImageView, the picture it renders, the toolbar title,
 * the panels' visibility and the stickers in rlphoto. The private helpers at the top wrap these
 * reads and actions. Each test checks one job's outcome, including its empty, cancelled and
 * failing cases. The save tests run AsyncTasks inline and deliver the answer to the storage
 * permission request by hand.
 */
package com.fennelin.effect2019;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennelin.effect2019.adapter.ColorAdapter;
import com.fennelin.effect2019.adapter.EffectAdapter;
import com.fennelin.effect2019.adapter.FontAdapter;
import com.fennelin.effect2019.other.DisplayUtil;
import com.fennelin.effect2019.other.NoneFilter;
import com.fennelin.effect2019.other.StickerView;
import com.fennelin.effect2019.other.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of shared/JOBS.md (the sticker jobs are in StickerViewTest), with its rules. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The picture as the GPUImageView renders it now: its current image run through its current
     * filter.
     */
    private static Bitmap shown(EditActivity activity) {
        return ((GPUImageView) activity.findViewById(R.id.gpuview)).getGPUImage().getBitmapWithFilterApplied();
    }

    /**
     * Tests tell the states apart by the class of this filter: NoneFilter when nothing applies,
     * and a GPUImageFilterGroup for a chain.
     */
    private static GPUImageFilter filter(EditActivity activity) {
        return ((GPUImageView) activity.findViewById(R.id.gpuview)).getFilter();
    }

    private static String title(EditActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static RecyclerView rvselect(EditActivity activity) {
        return activity.findViewById(R.id.rvselect);
    }

    /**
     * Runs the main looper after the click so that any work the click posted is done before the
     * test reads the screen.
     */
    private static void click(EditActivity activity, int id) {
        activity.findViewById(id).performClick();
        Editor.idle();
    }

    /**
     * Done is the toolbar menu's menu_crop item. The test calls onOptionsItemSelected directly,
     * just as tapping that item would.
     */
    private static void done(EditActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_crop));
        Editor.idle();
    }

    /**
     * Cancel is the home (up) item, sent as a RoboMenuItem with android.R.id.home.
     */
    private static void home(EditActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Editor.idle();
    }

    /** Moves the slider to a position and lets it go, as a drag does. */
    private static void slide(EditActivity activity, int progress) {
        SeekBar slider = activity.findViewById(R.id.sbslider);
        slider.setProgress(progress);
        // setProgress only fires onProgressChanged, with fromUser false. The stop-tracking
        // callback that ends a real drag is therefore called on the listener by hand.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    @Test
    public void openPhotoFromTheLauncher() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity launcher = shadowOf(main);
        Intent pick = launcher.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult sends the pick to MainActivity's onActivityResult, which copies the photo
        // into its cache and starts EditActivity on that copy's file Uri.
        launcher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Editor.photo(1200, 800))));
        Intent edit = launcher.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        EditActivity activity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        Editor.idle();
        int width = DisplayUtil.getDisplayWidthPixels(activity);
        assertEquals(width, shown(activity).getWidth());
        // Integer maths: at a display width of 1080, 1080 * 800 / 1200 = 720, so the shown photo
        // keeps the photo's 3:2 ratio.
        assertEquals(width * 800 / 1200, shown(activity).getHeight());
        assertEquals("Edit Photo", title(activity));
        assertEquals(3, rvselect(activity).getAdapter().getItemCount());
    }

    @Test
    public void cancelledPickAndFileThatIsNoImage() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity launcher = shadowOf(main);
        // RESULT_CANCELED with null data skips the copy, but onActivityResult still calls finish.
        launcher.receiveResult(launcher.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());

        // The .jpg name does not make the file an image: its content is plain text.
        File text = File.createTempFile("notes", ".jpg");
        java.nio.file.Files.write(text.toPath(), "not an image".getBytes());
        EditActivity activity = Editor.start(text);
        assertEquals("Couldn't handle this image, It has large size!", ShadowToast.getTextOfLatestToast());
        // With no click listener on the background icon, the editor has not set up its tools.
        assertFalse(activity.findViewById(R.id.icbackground).hasOnClickListeners());
        // With nothing wired, the screen closes rather than wait for a touch.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeBackgroundAndBack() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        Bitmap photo = shown(activity);
        click(activity, R.id.icbackground);
        assertEquals("Background", title(activity));

        // Item 1 of the background list is a frame. The picture keeps the photo's width, and its
        // corner pixel is compared with the frame colour using a numeric tolerance.
        Editor.pick(rvselect(activity), 1);
        Bitmap frame = shown(activity);
        assertNotEquals(photo, frame);
        assertEquals(photo.getWidth(), frame.getWidth());
        assertEquals(Color.parseColor("#00695C"), frame.getPixel(2, 2), 0x080808);

        // Item 0 removes the frame. assertSame requires the very bitmap shown before, not just an
        // equal copy.
        Editor.pick(rvselect(activity), 0);
        assertSame(photo, shown(activity));
    }

    @Test
    public void backgroundResetsAdjustmentsAndEffect() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        click(activity, R.id.icadjust);
        slide(activity, 9);
        done(activity);
        click(activity, R.id.iceffect);
        Editor.pick(rvselect(activity), 1);
        assertTrue(filter(activity) instanceof GPUImageFilterGroup);

        // Choosing a frame after an adjustment and an effect drops both, which leaves NoneFilter
        // on the view.
        click(activity, R.id.icbackground);
        Editor.pick(rvselect(activity), 1);
        assertTrue(filter(activity) instanceof NoneFilter);

        // Cancelling the next adjustment keeps the neutral values, in the panel and on the back key.
        click(activity, R.id.icadjust);
        home(activity);
        assertTrue(filter(activity) instanceof NoneFilter);
        click(activity, R.id.icadjust);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(filter(activity) instanceof NoneFilter);
    }

    @Test
    public void blurAndUnblur() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        Bitmap photo = shown(activity);
        click(activity, R.id.icblur);
        Bitmap blurred = shown(activity);
        assertEquals(photo.getWidth(), blurred.getWidth());
        // Samples 20 px to each side of the seam between red and blue, on the middle row.
        int middle = photo.getWidth() / 2, y = photo.getHeight() / 2;
        // Red and blue meet in the middle: blurred, both reach across.
        assertTrue(Color.blue(blurred.getPixel(middle - 20, y)) > 60);
        assertTrue(Color.red(blurred.getPixel(middle + 20, y)) > 60);
        // In the unblurred photo the red side carries almost no blue, so the spread of colour
        // across the seam comes from the blur.
        assertTrue(Color.blue(photo.getPixel(middle - 20, y)) < 30);

        // The blur icon toggles: a second click brings back the same bitmap object.
        click(activity, R.id.icblur);
        assertSame(photo, shown(activity));
    }

    @Test
    public void applyAndRemoveAnEffect() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        click(activity, R.id.iceffect);
        assertEquals("Effects", title(activity));
        assertTrue(rvselect(activity).getAdapter() instanceof EffectAdapter);

        // Item 0 means no effect. Item 1 gives a group of exactly one lookup filter, since no
        // adjustment was kept to chain with it.
        Editor.pick(rvselect(activity), 1);
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) filter(activity)).getFilters();
        assertEquals(1, chain.size());
        assertTrue(chain.get(0) instanceof GPUImageLookupFilter);

        Editor.pick(rvselect(activity), 0);
        assertTrue(filter(activity) instanceof NoneFilter);
    }

    @Test
    public void adjustKeepsOnDoneAndRestoresOnCancel() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        click(activity, R.id.icadjust);
        // Adjust opens on exposure with the slider bar shown; the contrast icon switches the
        // slider and the title to contrast.
        assertEquals("Exposure", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlslider).getVisibility());

        click(activity, R.id.ivchangecontrast);
        assertEquals("Contrast", title(activity));
        slide(activity, 5);
        assertEquals("5", ((TextView) activity.findViewById(R.id.tvslider)).getText().toString());
        assertTrue(((GPUImageFilterGroup) filter(activity)).getFilters().get(0) instanceof GPUImageContrastFilter);
        // Done hides the change bar and sets the title back to Edit Photo, keeping the contrast in
        // the filter.
        done(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.llchange).getVisibility());
        assertEquals("Edit Photo", title(activity));

        click(activity, R.id.icadjust);
        // A second adjustment at 9 makes the group two filters long. Cancel drops it, leaving only
        // the contrast kept earlier.
        slide(activity, 9);
        assertEquals(2, ((GPUImageFilterGroup) filter(activity)).getFilters().size());
        home(activity);
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) filter(activity)).getFilters();
        assertEquals(1, chain.size());
        assertTrue(chain.get(0) instanceof GPUImageContrastFilter);
    }

    /**
     * Sets the text box, then lets posted work run before the test continues.
     */
    private static void type(EditActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edtext)).setText(text);
        Editor.idle();
    }

    @Test
    public void addTextWithItsSettings() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        click(activity, R.id.ictext);
        assertEquals("Add Text", title(activity));
        type(activity, "Hello");
        // rvtext changes its adapter: the font icon puts a FontAdapter in it and the colour icon a
        // ColorAdapter.
        RecyclerView rvtext = activity.findViewById(R.id.rvtext);
        click(activity, R.id.ivchangefont);
        assertTrue(rvtext.getAdapter() instanceof FontAdapter);
        // Item 1 of each list is expected to give "fonts/DejaVuSerif.ttf" and "#515A5A" on the
        // sticker.
        Editor.pick(rvtext, 1);
        click(activity, R.id.ivchangecolor);
        assertTrue(rvtext.getAdapter() instanceof ColorAdapter);
        Editor.pick(rvtext, 1);
        // One click each on align and circle shows up on the sticker as align 2 and circle 1.
        click(activity, R.id.ivalign);
        click(activity, R.id.ivcircle);
        done(activity);

        // Done turns the text into the first StickerView in rlphoto and hides the text panel.
        StickerView sticker = Editor.stickers(activity).get(0);
        assertEquals("Hello", sticker.getText());
        assertEquals("#515A5A", sticker.getColor());
        assertEquals("fonts/DejaVuSerif.ttf", sticker.getFont());
        assertEquals(2, sticker.getAlign());
        assertEquals(1, sticker.getCircle());
        assertEquals(View.GONE, activity.findViewById(R.id.rltext).getVisibility());

        // A new text starts centred, though the last one was left-aligned.
        click(activity, R.id.ictext);
        TextView preview = activity.findViewById(R.id.afltext);
        assertEquals(Gravity.CENTER_HORIZONTAL, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Empty text adds nothing, and the panel closes.
        done(activity);
        assertEquals(1, Editor.stickers(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.rltext).getVisibility());
    }

    @Test
    public void editTextStickerInPlace() throws Exception {
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        click(activity, R.id.ictext);
        type(activity, "Hello");
        done(activity);
        StickerView sticker = Editor.stickers(activity).get(0);
        // Centre of the sticker's bounds in rlphoto coordinates. Editor.touch shifts it into
        // window coordinates.
        float x = sticker.getContentRect().exactCenterX(), y = sticker.getContentRect().exactCenterY();

        // A double tap opens it; done changes it in place.
        Editor.tap(activity, x, y);
        Editor.tap(activity, x, y);
        assertEquals("Edit Text", title(activity));
        assertEquals("Hello", ((EditText) activity.findViewById(R.id.edtext)).getText().toString());
        type(activity, "Bye");
        done(activity);
        // Still one sticker: the same object now holds the new text.
        assertEquals(1, Editor.stickers(activity).size());
        assertEquals("Bye", sticker.getText());

        // The edit handle opens it too; cancel leaves it as it was.
        Editor.idle();
        // The sticker still has focus after done, so the next tap reaches its handles instead of
        // only selecting it.
        assertTrue(sticker.isFocusable());
        // While the sticker is not rotated, the top-right corner of its bounds is where its edit
        // handle sits; only text-style stickers have this handle.
        Editor.tap(activity, sticker.getContentRect().right, sticker.getContentRect().top);
        assertTrue(sticker.isEdit());
        type(activity, "Changed");
        home(activity);
        assertEquals("Bye", sticker.getText());
        assertFalse(sticker.isEdit());

        // Cleared text leaves it too, and the next text is a sticker of its own.
        Editor.tap(activity, sticker.getContentRect().right, sticker.getContentRect().top);
        type(activity, "");
        // Done on cleared text leaves this sticker unchanged, so the next text becomes a second
        // sticker instead of replacing it.
        done(activity);
        click(activity, R.id.ictext);
        type(activity, "New");
        done(activity);
        assertEquals(2, Editor.stickers(activity).size());
        assertEquals("Bye", sticker.getText());
    }

    /**
     * Saves go to the Pictures/ALBUM folder under external storage.
     */
    private static File album() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures" + File.separator + Util.ALBUM);
    }

    /**
     * Hands the activity the system's answer to request code 102, the code the save asks for write
     * storage with.
     */
    private static void answer(EditActivity activity, int result) {
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
        Editor.idle();
    }

    @Test
    public void saveAsksForStorageThenWritesTheJpeg() throws Exception {
        // Mounted storage, and AsyncTasks run on the calling thread, so a save has finished by the
        // time done returns.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        // Done on the main screen starts the save, which first asks for storage with code 102.
        done(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);

        // Denied: the album must hold no file afterwards.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(album().exists() && album().list().length > 0);

        // The grant is also set in the shadow application, so the permission check passes when the
        // second answer arrives.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getData().getPath());
        assertEquals(album(), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved));
        View rlphoto = activity.findViewById(R.id.rlphoto);
        // The saved JPEG has rlphoto's laid-out width and height in px.
        assertEquals(rlphoto.getWidth(), jpeg.getWidth());
        assertEquals(rlphoto.getHeight(), jpeg.getHeight());
    }

    @Test
    public void failedSaveSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A file where the album folder should be: nothing can be written under it.
        album().getParentFile().mkdirs();
        album().createNewFile();
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        done(activity);
        // Writing fails under the blocking file, so the test expects the error toast and no
        // SaveActivity.
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void seeTheSavedPhoto() throws Exception {
        File jpeg = Editor.photo(300, 200);
        // Uri.parse of a bare path gives a Uri whose getPath is that path, which is how
        // SaveActivity reads it.
        Intent intent = new Intent().setData(Uri.parse(jpeg.getAbsolutePath()));
        Activity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        View content = save.findViewById(android.R.id.content);
        // SaveActivity's only view, the ImageView, is the first child of the content frame.
        ImageView image = (ImageView) ((android.view.ViewGroup) content).getChildAt(0);
        // The limit is 1440 both ways, and 300 / 2 = 150 and 200 / 2 = 100 are both below it, so
        // BitmapLoader keeps a sample size of 1 and the full width of 300.
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void leaveTheEditor() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        EditActivity activity = Editor.start(Editor.photo(1200, 800));
        click(activity, R.id.ictext);
        // With the text panel open, back only closes it: onKeyDown returns false and the activity
        // stays open.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, activity.findViewById(R.id.rltext).getVisibility());
        assertFalse(activity.isFinishing());

        // A second back, with no panel open, finishes the editor, and cancel on the main screen
        // does the same.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());

        EditActivity other = Editor.start(Editor.photo(1200, 800));
        home(other);
        assertTrue(other.isFinishing());
    }
}
