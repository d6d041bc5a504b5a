// Stand-in for com.baidu.swan.videoplayer.widget.MediaTipStateLayer of Baidu's swan video player
// (no registry serves it): called members only (the tip state the gesture layer compares with).
package com.baidu.swan.videoplayer.widget;

public class MediaTipStateLayer {
    public enum TipState {
        NORMAL
    }
}
