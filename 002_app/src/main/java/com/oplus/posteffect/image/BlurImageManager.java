/*
 * Contract that maps a hardware buffer to a blur image through a require call and a get call.
 */
package com.oplus.posteffect.image;

import android.hardware.HardwareBuffer;

public interface BlurImageManager {

    public abstract BlurImage requireImage(HardwareBuffer buf);

    public abstract BlurImage getImage(HardwareBuffer buf);
}
