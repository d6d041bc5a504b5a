package app.core;

/**
 * Readies the half-screen mode's background blur (HalfScreenManager.applyBackgroundBlur) before its
 * surface transaction is made. What it readies is not in the tree: nothing.
 */
public final class BlurSetup {
    private BlurSetup() {
    }

    public static void prepare() {
    }
}
