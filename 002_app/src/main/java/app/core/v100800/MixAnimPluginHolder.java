/*
 * Requires a MixAnimPlugin argument and keeps no reference to it.
 */
package app.core.v100800;

public final class MixAnimPluginHolder {
    public MixAnimPluginHolder(com.tencent.qgame.animplayer.mix.MixAnimPlugin mixAnimPlugin) {
        super();
        Checks.requireParameter(mixAnimPlugin, "mixAnimPlugin");
    }
}
