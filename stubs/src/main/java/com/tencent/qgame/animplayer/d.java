// Stand-in for Tencent's VAP animation player (no registry serves it): the members TaskRunnable3 calls.
package com.tencent.qgame.animplayer;

/** The hardware decoder (over the decoder base c). */
public class d extends c {
}
