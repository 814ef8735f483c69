package com.fennelin.effect2019.other;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The pass-through filter, set when every adjustment is neutral and no effect is chosen.
 */
public class NoneFilter extends GPUImageFilter {
}
