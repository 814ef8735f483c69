/*
 * Stand-in for GPUImage's GPUImageGammaFilter: it keeps its value; the stand-in renderer draws no
 * filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {

    private float gamma;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
