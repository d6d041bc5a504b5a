// Stand-in for com.baidu.swan.game.ad.component.VideoParams of Baidu's swan game ad SDK (no
// registry serves it): called members only; how an ad video is to be played.
package com.baidu.swan.game.ad.component;

public class VideoParams {
    public String mSrc;
    public String mSlaveId;
    public String mObjectFit;
    public boolean mAutoPlay;
    public boolean mMute;
    public boolean mLoop;
    public boolean mShowControlPanel;
    public boolean mShowProgress;
    public boolean mIsRemoteFile;
}
