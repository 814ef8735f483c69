/*
 * Stand-in for GPUImage's GPUImageWhiteBalanceFilter: it keeps its value; the stand-in renderer draws no
 * filter.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    /**
     * Starts at 0, unlike GPUImage's 5000.
     */
    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
