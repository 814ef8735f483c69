/*
 * Stand-in for GPUImage's GPUImageContrastFilter: it keeps its value; the stand-in renderer draws no
 * filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
