/*
 * Stand-in for GPUImage's GPUImageFilter, the base of every filter. It holds no shader: the
 * stand-in renderer draws no filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }
}
