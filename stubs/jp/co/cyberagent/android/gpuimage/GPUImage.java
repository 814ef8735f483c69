/*
 * Stand-in for GPUImage's GPUImage. No filter is drawn without OpenGL ES: the image with its
 * filters applied is the image itself.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;

    void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
