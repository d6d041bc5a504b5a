package org.brivirel.render.cutout;

/** Gives the cutout provider for this device. */
public class CutoutSupportFactory {
    public static CutoutProvider createCutoutSupport() {
        return new DefaultCutoutProvider();
    }
}
