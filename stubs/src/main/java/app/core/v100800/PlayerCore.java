// Stand-in for the player of Tencent's VAP animation player (no registry serves it): called members only.
// Its decoder (mainTask) and audio player (sideTask); a renderer, so none is made here.
package app.core.v100800;

public class PlayerCore {
    public com.tencent.qgame.animplayer.c mainTask;
    public PlayerTask sideTask;
}
