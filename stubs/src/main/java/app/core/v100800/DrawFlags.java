// Stand-in for the card render engine's DrawFlags (the engine is a renderer and is not rebuilt here): called members only.
// Whether the text being drawn now is a shadow pass (TextLayoutView sets it around its shadow draws).
package app.core.v100800;

public final class DrawFlags {
    public static volatile boolean shadowPass;

    public static void setShadowPass(boolean pass) {
        shadowPass = pass;
    }
}
