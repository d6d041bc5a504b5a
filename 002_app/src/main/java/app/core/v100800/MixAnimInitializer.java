/*
 * Rejects a null plugin, then creates three VertexBuffer objects that are not kept; loading the
 * class creates a MixAnimCompanion.
 */
package app.core.v100800;

public final class MixAnimInitializer {
    static {
        new MixAnimCompanion(0);
    }

    public MixAnimInitializer(com.tencent.qgame.animplayer.mix.MixAnimPlugin mixAnimPlugin) {
        Intrinsics.checkParameterIsNotNull(mixAnimPlugin, "mixAnimPlugin");
        new VertexBuffer();
        new VertexBuffer();
        new VertexBuffer();
    }
}
