// Stand-in for com.baidu.swan.game.ad.maxview.TransitionItem of Baidu's swan game ad SDK (no
// registry serves it): called members only; one step of a video ad button's animation: its style
// (0 initial, 1 reveal, 2 colour fade), delay and duration in milliseconds.
package com.baidu.swan.game.ad.maxview;

public class TransitionItem {
    public int style;
    public int delay;
    public int duration;
}
