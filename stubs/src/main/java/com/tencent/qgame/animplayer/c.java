// Stand-in for the decoder base of Tencent's VAP animation player (no registry serves it; callers name it c): called members only.
package com.tencent.qgame.animplayer;

public class c {
    /** Set to ask the decoder to stop. */
    public boolean n;
    /** The player this decoder serves. */
    public AnimPlayer p = new AnimPlayer();
    public app.core.v100800.MediaDecoder a_3;
    public com.tencent.qgame.animplayer.util.HandlerHolder c = new com.tencent.qgame.animplayer.util.HandlerHolder();
    public com.tencent.qgame.animplayer.util.HandlerHolder d = new com.tencent.qgame.animplayer.util.HandlerHolder();

    /** Ends decoding; nothing decodes here. */
    public void f() {
    }
}
