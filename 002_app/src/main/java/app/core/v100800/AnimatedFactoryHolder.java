/*
 * Holds one process-wide animation factory and a flag in unsynchronized static fields.
 */
package app.core.v100800;

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

public final class AnimatedFactoryHolder {
    public static AnimatedFactoryV2Impl factory;
    public static boolean isEnabled;
}
