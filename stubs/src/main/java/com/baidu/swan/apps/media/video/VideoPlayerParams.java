// Stand-in for com.baidu.swan.apps.media.video.VideoPlayerParams of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; how a video player is to play.
package com.baidu.swan.apps.media.video;

import com.baidu.swan.apps.model.view.base.SwanAppRectPosition;

public class VideoPlayerParams {
    public String mPlayerId;
    public String componentId;
    public String slaveId;
    public String mSanId;
    public String mSrc;
    public String mObjectFit;
    public boolean mAutoPlay;
    public boolean mMute;
    public boolean mLoop;
    public boolean mShowControlPanel;
    public boolean mShowProgress;
    public boolean mIsRemoteFile;
    public SwanAppRectPosition position;
}
