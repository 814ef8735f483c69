package com.fennelin.effect2019.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.effect2019.R;

/**
 * One sticker over the photo. It fills its parent, so its coordinates are the parent's, and draws
 * its image under a matrix that holds the position, rotation, scale and flip. While it has focus
 * (isFocusable) it shows a border and its handles: delete at the top left, edit at the top right
 * (text-style stickers only), flip at the bottom left and the rotate-and-scale controller at the
 * bottom right. Touches reach it only while it has focus.
 */
public class StickerView extends View {

    /**
     * NONE ignores moves, MOVE drags, and CONTROL rotates and scales about the centre.
     */
    private static final int NONE = 0, MOVE = 1, CONTROL = 2;

    private final boolean isTextStyle;
    private final Bitmap icDelete, icEdit, icFlip, icController;
    private final int handleSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The image as set; changeColor always starts from it. */
    private Bitmap original;
    /**
     * What is drawn: the original, or its recoloured copy after changeColor.
     */
    private Bitmap image;
    private final Matrix matrix = new Matrix();
    /** Set by a new image that waits for the view's size to be placed in the middle. */
    private boolean centrePending;

    /** Set when a touch gives the focus: that touch only selects, and the handles answer from the next. */
    private boolean newlyFocused;
    /** The touch gesture under way, with what it started from. */
    private int mode = NONE;
    /**
     * lastX and lastY follow each MOVE step. downDistance and downAngle stay fixed from
     * touch-down.
     */
    private float lastX, lastY, downDistance, downAngle;
    /**
     * Every controller move starts again from this matrix, so rounding does not build up over a
     * long gesture.
     */
    private final Matrix downMatrix = new Matrix();
    /** The image's centre at touch-down, which the controller turns and scales about. */
    private final float[] downCentre = new float[2];

    /** True after the edit handle of a sticker without text: a picked colour recolours it. */
    private boolean isDrawedit;
    /** True while its text is open in the text panel. */
    private boolean isEdit;
    /**
     * Empty text marks a sticker without text, which onTouchEvent tests with equals("").
     */
    private String text = "", color, font;
    private int align, circle;

    /**
     * @param isTextStyle true for text-style stickers, which have the edit handle
     */
    public StickerView(Context context, boolean isTextStyle) {
        super(context);
        this.isTextStyle = isTextStyle;
        icDelete = BitmapFactory.decodeResource(getResources(), R.drawable.stickerdelete);
        icEdit = BitmapFactory.decodeResource(getResources(), R.drawable.stickeredit);
        icFlip = BitmapFactory.decodeResource(getResources(), R.drawable.stickerflip);
        icController = BitmapFactory.decodeResource(getResources(), R.drawable.stickercontroller);
        // Handles are squares of 32 dp centred on the corners. A touch within half of that, each
        // way, hits one.
        handleSize = DisplayUtil.dip2px(context, 32);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DisplayUtil.dip2px(context, 2));
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the image. A new sticker is placed at the image's size in the middle of the view; an
     * edited one keeps its centre, rotation, scale and flip.
     */
    public void setWaterMark(Bitmap bitmap, boolean isNew) {
        // A new image drops any earlier position and, if the view has no size yet, waits to be
        // centred.
        if (isNew) {
            matrix.reset();
            centrePending = true;
        } else if (image != null) {
            // Keeps the centre in image space, under the current rotation, scale and flip. A 200
            // px wide image replaced by a 300 px one shifts by -50.
            matrix.preTranslate((image.getWidth() - bitmap.getWidth()) / 2f, (image.getHeight() - bitmap.getHeight()) / 2f);
        }
        // original is replaced too, so any earlier recolouring is lost with the new image.
        original = bitmap;
        image = bitmap;
        placeInCentre();
        invalidate();
    }

    private void placeInCentre() {
        // Before layout getWidth() is 0, so centring waits for onSizeChanged.
        if (centrePending && getWidth() > 0 && image != null) {
            // setTranslate also clears rotation and scale, which a new sticker does not have. E.g.
            // a 1080x720 view and a 400x200 image give (340, 260).
            matrix.setTranslate((getWidth() - image.getWidth()) / 2f, (getHeight() - image.getHeight()) / 2f);
            centrePending = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInCentre();
    }

    /** Every pixel of the image takes the colour and keeps its alpha. */
    public void changeColor(int colour) {
        int w = original.getWidth(), h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha kept, colour replaced: 0x80123456 with colour 0xFFFF0000 gives 0x80FF0000.
            pixels[i] = (pixels[i] & 0xFF000000) | (colour & 0x00FFFFFF);
        }
        // A new bitmap each time, with the same width and height, so the matrix and the handles
        // still fit it.
        image = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        invalidate();
    }

    /** The corners of the image in view coordinates: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // These are the image's own corners, so after a flip or rotation each handle follows its
        // corner, not a side of the screen.
        float[] points = {0, 0, image.getWidth(), 0, image.getWidth(), image.getHeight(), 0, image.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public Rect getContentRect() {
        Rect rect = new Rect();
        if (image != null) {
            RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
            // mapRect gives the axis-aligned box around the mapped image, so a rotated sticker's
            // box is larger than the image.
            matrix.mapRect(bounds);
            // roundOut widens the box to whole pixels, so it still covers the edges.
            bounds.roundOut(rect);
        }
        return rect;
    }

    private boolean isInHandle(int corner, int x, int y) {
        if (image == null) {
            return false;
        }
        float[] points = corners();
        // handleSize / 2 is integer division: 75 px gives a reach of 37 px each way.
        return Math.abs(x - points[corner * 2]) <= handleSize / 2 && Math.abs(y - points[corner * 2 + 1]) <= handleSize / 2;
    }

    public boolean isInDelete(int x, int y) {
        return isInHandle(0, x, y);
    }

    public boolean isInEdit(int x, int y) {
        return isTextStyle && isInHandle(1, x, y);
    }

    public boolean isInController(int x, int y) {
        return isInHandle(2, x, y);
    }

    public boolean isInFlip(int x, int y) {
        return isInHandle(3, x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        // The image is drawn first, so the border and handles lie on top of it.
        canvas.drawBitmap(image, matrix, paint);

        if (isFocusable()) {
            float[] points = corners();
            for (int i = 0; i < 4; i++) {
                // The last edge wraps from bottom left back to top left to close the border.
                int next = (i + 1) % 4;
                canvas.drawLine(points[i * 2], points[i * 2 + 1], points[next * 2], points[next * 2 + 1], borderPaint);
            }
            // Each icon sits on the corner that isInHandle tests for it: pair 0,1 is corner 0, and
            // so on up to pair 6,7 for corner 3.
            drawHandle(canvas, icDelete, points[0], points[1]);
            if (isTextStyle) {
                drawHandle(canvas, icEdit, points[2], points[3]);
            }
            drawHandle(canvas, icController, points[4], points[5]);
            drawHandle(canvas, icFlip, points[6], points[7]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        int half = handleSize / 2;
        // The icon is scaled into the handle square, whatever its own size.
        canvas.drawBitmap(icon, null, new Rect((int) x - half, (int) y - half, (int) x + half, (int) y + half), paint);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only a change from unfocused to focused sets it. Focusing a sticker that already has
        // focus clears it.
        newlyFocused = focusable && !isFocusable();
        super.setFocusable(focusable);
        // Losing focus ends the recolouring.
        if (!focusable) {
            isDrawedit = false;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to the views below, such as another sticker.
        if (!isFocusable() || image == null) {
            return false;
        }
        int x = (int) event.getX(), y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts with no mode, so a down on a handle never drags.
                mode = NONE;
                // Read and cleared together, so only the one down right after focusing skips the
                // handles.
                boolean handles = !newlyFocused;
                newlyFocused = false;
                // The order decides overlaps: where handles meet on a small sticker, delete wins,
                // then the controller, then edit, then flip.
                if (handles && isInDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (handles && isInController(x, y)) {
                    mode = CONTROL;
                    downMatrix.set(matrix);
                    // The image's middle, mapped through the current matrix into view coordinates.
                    downCentre[0] = image.getWidth() / 2f;
                    downCentre[1] = image.getHeight() / 2f;
                    matrix.mapPoints(downCentre);
                    // A down exactly on the centre gives a distance of 0, and the controller then
                    // ignores the moves of that gesture.
                    downDistance = distanceFromCentre(x, y);
                    downAngle = angleFromCentre(x, y);
                } else if (handles && isInEdit(x, y)) {
                    // A sticker with text is edited in the text panel instead.
                    if (text.equals("")) {
                        // Only a sticker without text starts recolouring. The flag stays set until
                        // focus is lost.
                        isDrawedit = true;
                    }
                } else if (handles && isInFlip(x, y)) {
                    // preScale mirrors in image space about the image's centre, so the sticker
                    // flips in place under its rotation.
                    matrix.preScale(-1, 1, image.getWidth() / 2f, image.getHeight() / 2f);
                    invalidate();
                } else if (getContentRect().contains(x, y)) {
                    mode = MOVE;
                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    // A down outside the sticker is passed on to the views below.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // postTranslate moves by the step since the last event, in view coordinates,
                    // whatever the rotation.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                } else if (mode == CONTROL && downDistance > 0) {
                    // E.g. down 100 px from the centre at 0°, now 150 px away at 90°: scale 1.5
                    // and a 90° turn, both about the centre fixed at touch-down.
                    float scale = distanceFromCentre(event.getX(), event.getY()) / downDistance;
                    // Starts again from the touch-down matrix, so the scale and angle are totals
                    // for the gesture, not steps.
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, downCentre[0], downCentre[1]);
                    matrix.postRotate(angleFromCentre(event.getX(), event.getY()) - downAngle, downCentre[0], downCentre[1]);
                    invalidate();
                }
                return true;
            // Up and cancel end the gesture, then fall through to return true like every other
            // action.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
            default:
                return true;
        }
    }

    /**
     * Measured from the centre fixed at touch-down, not from the sticker's current centre.
     */
    private float distanceFromCentre(float x, float y) {
        return (float) Math.hypot(x - downCentre[0], y - downCentre[1]);
    }

    /**
     * In -180..180. With y growing downward, a larger angle is further clockwise. A jump across
     * ±180 is a full turn, so the rotation stays continuous.
     */
    private float angleFromCentre(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - downCentre[1], x - downCentre[0]));
    }

    public boolean isDrawedit() {
        return isDrawedit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getText() {
        return text;
    }

    /**
     * Only stores the text. The image is not redrawn from it here.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }
}
