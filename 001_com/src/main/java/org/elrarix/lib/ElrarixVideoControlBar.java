/*
 * Binds the control-bar views, found by resource name inside the parent view, and turns taps and
 * drags on them into callbacks. The play position appears as "mm:ss" text, as the point's left
 * margin and as the foreground bar's width. Both positions are scaled to the background bar's
 * width through mVideoDuration, so setVideoDuration should be called before setPlayProgress.
 * Dragging the point moves it by the touch delta and turns its position into a fraction. The
 * display is updated from that fraction, which then goes to SeekBarMoveListener between onStart
 * and onEnd.
 */
package org.elrarix.lib;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.instant.game.ResourceUtil;

/**
 * 播放器控制栏
 */
public class ElrarixVideoControlBar {
    private View mParentView;
    private View mBackLayout;
    private View mBackBtn;
    private ImageView mIvFullscreen;
    private ImageView mIvProgressbarPoint;
    private ImageView mIvProgressbarFg;
    private ImageView mIvProgressbarBg;
    private ImageView mIvProgressbarBuffer;
    private ImageView mIvPlayIcon;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    /**
     * Run by both the back button and the fullscreen icon, so the caller decides which way to
     * switch.
     */
    private Runnable mOnFullscreenChangeCallback;
    /**
     * Touch x, relative to the point view, recorded at ACTION_DOWN; move deltas are measured from
     * it.
     */
    private float mProgressPointX = 0;
    private Runnable mPlayCallback;
    /**
     * In seconds, and 0 until setVideoDuration is called.
     */
    private int mVideoDuration;
    private SeekBarMoveListener mSeekBarMoveListener;

    /**
     * parentView must contain every view id used by init, or the listener setup fails on a null
     * view.
     */
    public ElrarixVideoControlBar(View parentView) {
        this.mParentView = parentView;
        init();
    }

    private void init() {
        mTvCurrentTime = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_play_current_time"));
        mTvTotalTime = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_play_total_time"));
        mIvProgressbarPoint = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_progress_bar_point"));
        mIvProgressbarFg = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_progress_bar_foreground"));
        mIvProgressbarBg = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_progress_bar_background"));
        mIvProgressbarBuffer = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_progress_bar_buffer"));
        mBackLayout = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_video_back_layout"));
        mBackBtn = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_video_back_icon"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFullscreenChangeCallback == null) {
                    return;
                }
                mOnFullscreenChangeCallback.run();
            }
        });
        mIvFullscreen = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_video_fullscreen"));
        mIvFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFullscreenChangeCallback == null) {
                    return;
                }
                mOnFullscreenChangeCallback.run();
            }
        });
        mIvPlayIcon = mParentView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_play_icon"));
        mIvPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayCallback == null) {
                    return;
                }
                mPlayCallback.run();
            }
        });
        // Returning true for ACTION_DOWN keeps MOVE and UP events coming to this view. CANCEL
        // ends the drag like UP; other actions return false.
        mIvProgressbarPoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handle = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (mSeekBarMoveListener != null) {
                            mSeekBarMoveListener.onEnd();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        // This x is local to the point view, and since that view moves with the
                        // drag, only the delta from this value is used.
                        mProgressPointX = event.getX();
                        if (mSeekBarMoveListener != null) {
                            mSeekBarMoveListener.onStart();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        seekToPos(event.getX());
                        break;
                    }
                    default: {
                        handle = false;
                    }
                }
                return handle;
            }
        });
    }

    private void seekToPos(float x) {
        // 控制进度条位置改变
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvProgressbarPoint.getLayoutParams();
        // The point's current x plus the finger's offset since DOWN gives the new left edge. For a
        // point at 100 pressed at 10 and moved to 25, that edge is 115. Only the left side is
        // clamped, to 0.
        float newMarginLeft = mIvProgressbarPoint.getX() + x - mProgressPointX;
        if (newMarginLeft < 0) {
            newMarginLeft = 0;
        }
        // A move smaller than one whole pixel changes nothing, and the listener is not called.
        if (lp.leftMargin == (int) newMarginLeft) {
            return;
        }
        lp.leftMargin = (int) newMarginLeft;
        mIvProgressbarPoint.setLayoutParams(lp);

        // 控制进度
        float progress = newMarginLeft / mIvProgressbarBg.getWidth();
        progress = progress > 1.0 ? 1.0f : (progress < 0.0f ? 0.0f : progress);
        // setPlayProgress sets the margin again from the seconds, so the point snaps to the
        // position that the whole seconds give.
        setPlayProgress((int) (mVideoDuration * progress));
        if (mSeekBarMoveListener == null) {
            return;
        }
        mSeekBarMoveListener.onProgressChange(progress);
    }

    public void enableFullscreen(boolean enable) {
        mIvFullscreen.setImageResource(ResourceUtil.getInstance().getDrawableResID(enable ?
                "ic_runtime_video_exit_fullscreen" : "ic_runtime_video_fullscreen"));

        // 返回按钮
        mBackLayout.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBufferPercent(int percent) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIvProgressbarBuffer.getLayoutParams();
        // The multiply runs before the integer divide, so a 300-px bar at 40 percent gives 120 px.
        lp.width = mIvProgressbarBg.getWidth() * percent / 100;
        mIvProgressbarBuffer.setLayoutParams(lp);
    }

    public void setPlayIconState(boolean play) {
        // true shows the pause icon, meaning the video is playing.
        mIvPlayIcon.setImageResource(play ?
                ResourceUtil.getInstance().getDrawableResID("ic_runtime_video_pause") :
                ResourceUtil.getInstance().getDrawableResID("ic_runtime_video_play"));
    }

    public void setPlayProgress(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        // 125 seconds shows "02:05". A negative value is still written, for example -5 gives
        // "00:-5", before the return below.
        mTvCurrentTime.setText(String.format("%02d:%02d", min, sec));

        // 控制进度条位置改变
        FrameLayout.LayoutParams playPoint = (FrameLayout.LayoutParams) mIvProgressbarPoint.getLayoutParams();
        // 保护
        if (seconds < 0) {
            return;
        }

        if (mVideoDuration == 0) {
            playPoint.leftMargin = 0;
        } else {
            // 60 seconds of 120 on a 300-px bar puts the point's left edge at 150.
            playPoint.leftMargin = mIvProgressbarBg.getWidth() * seconds / mVideoDuration;
        }
        mIvProgressbarPoint.setLayoutParams(playPoint);

        // 设置前景进度条的宽度
        FrameLayout.LayoutParams playFg = (FrameLayout.LayoutParams) mIvProgressbarFg.getLayoutParams();
        // The foreground ends at the point's centre, for example 150 plus half of the point's
        // width.
        playFg.width = playPoint.leftMargin + mIvProgressbarPoint.getWidth() / 2;
        mIvProgressbarFg.setLayoutParams(playFg);
    }

    public void setVideoDuration(int seconds) {
        // Only the value and the total-time text change here; the bar is redrawn on the next
        // setPlayProgress.
        mVideoDuration = seconds;
        int min = seconds / 60;
        int sec = seconds % 60;
        mTvTotalTime.setText(String.format("%02d:%02d", min, sec));
    }

    public void setFullscreenChangeListener(Runnable callback) {
        mOnFullscreenChangeCallback = callback;
    }

    public void setOnPlayCallback(Runnable callback) {
        mPlayCallback = callback;
    }

    public void setOnSeekBarMoveListener(SeekBarMoveListener listener) {
        mSeekBarMoveListener = listener;
    }

    /**
     * onStart fires on DOWN, onProgressChange fires during MOVE with a fraction from 0 to 1, and
     * onEnd fires on UP or CANCEL.
     */
    public interface SeekBarMoveListener {
        void onStart();

        void onEnd();

        void onProgressChange(float progress);
    }
}
