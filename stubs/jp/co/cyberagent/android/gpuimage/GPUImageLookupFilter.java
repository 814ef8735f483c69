/*
 * Stand-in for GPUImage's GPUImageLookupFilter: it keeps its lookup table; the stand-in renderer
 * draws no filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
