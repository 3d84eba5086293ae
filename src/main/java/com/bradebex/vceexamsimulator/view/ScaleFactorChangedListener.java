/*
 * Callback that receives the new scale factor each time it changes.
 */
package com.bradebex.vceexamsimulator.view;

public interface ScaleFactorChangedListener {
    void onScaleFactorChanged(float scaleFactor);
}
