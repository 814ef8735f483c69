/*
 * Stand-in for GPUImage's GPUImageHighlightShadowFilter: it keeps its values; the stand-in
 * renderer draws no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    private float highlights, shadows;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }
}
