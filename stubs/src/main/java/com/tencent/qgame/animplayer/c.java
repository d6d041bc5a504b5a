// Stand-in for the decoder base of Tencent's VAP animation player (no registry serves it; callers name it c): called members only.
package com.tencent.qgame.animplayer;

public class c {
    /** Set to ask the decoder to stop. */
    public boolean n;
}
