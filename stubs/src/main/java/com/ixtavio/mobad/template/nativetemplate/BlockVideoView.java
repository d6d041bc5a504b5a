// Stand-in for the ad SDK's template video view (renderer): renders and plays nothing.
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.data.AdVideoShowData;

public class BlockVideoView extends FrameLayout {
    private BlockVideoView(Context context) { super(context); }

    public static BlockVideoView createBlockVideoView(Context context, int width, int height, IVideoPlayer videoPlayer) {
        return new BlockVideoView(context);
    }

    public void setmBlockVideoViewCallback(BlockVideoViewCallback callback) { }
    public void setListener(IAdTemplate.ActionListener listener) { }
    public void playVideo(AdVideoShowData data) { }
    public void resumeVideo() { }
    public void pauseVideo() { }
    public void setVideoVolume(int volume) { }
    public int getVideoCurrentPosition() { return 0; }
    public int getVideoDuration() { return 0; }
    public void updateProgress() { }
    public void start() { }
    public void stop() { }
    public void destroy() { }

    public interface BlockVideoViewCallback {
        void playerStart();
        void playerComplete();
    }
}
