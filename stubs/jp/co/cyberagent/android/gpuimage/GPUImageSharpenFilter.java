/*
 * Stand-in for GPUImage's GPUImageSharpenFilter: it keeps its value; the stand-in renderer draws no
 * filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
