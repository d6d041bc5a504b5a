/*
 * Shows a centered square overlay with an icon and a percentage label for the system music-stream
 * volume, and sets that volume as a gesture drags. Construction inflates the layout and reads the
 * stream's maximum level. onInit snapshots the current level, which getInitVolume then returns as
 * a starting point. setProgress writes the clamped level to the system, and refreshView displays
 * it with the icon chosen by setImageSource.
 */
package com.baidu.swan.videoplayer.media.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.videoplayer.R;

/**
 * {@link FrameLayout}，展示媒体音量
 */
final class MediaVolume extends FrameLayout {

    /**
     * 最大音量百分比
     */
    private static final int DEFAULT_MAX_PERCENT_VOLUME_VALUE = 100;
    /**
     * 当前音量
     */
    private float mCurrentVolume;

    /**
     * 最大音量
     */
    private int mMaxVolume;

    /**
     * 初始音量
     */
    private int mInitVolume;

    /**
     * 音量
     */
    private AudioManager mAudioManager;

    /**
     * Root对象
     */
    private View mRootView;

    /**
     * 图标
     */
    private ImageView mImageView;

    /**
     * 文本
     */
    private TextView mLabelText;

    /**
     * 图标资源
     */
    private int mImageResId;

    public MediaVolume(@NonNull Context context) {
        // Every constructor chains to the three-argument one, which calls initView.
        this(context, null);
    }

    private void initView(Context context) {
        // Attaching to this frame makes the inflated root its child; width and height both come
        // from one dimension, giving a square box centered in the frame.
        mRootView = LayoutInflater.from(context).inflate(R.layout.swanapp_video_slide_vertical, this, true);
        mImageView = mRootView.findViewById(R.id.icon_video_slide_vertical);
        mLabelText = mRootView.findViewById(R.id.label_video_slide_vertical);
        final int dimen = getResources().getDimensionPixelSize(R.dimen.swanapp_video_brightness_width);
        LayoutParams layoutParams = new LayoutParams(dimen, dimen);
        layoutParams.gravity = Gravity.CENTER;
        mRootView.setBackgroundResource(R.drawable.swanapp_video_icon_background);
        mRootView.setLayoutParams(layoutParams);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once here; a device reporting 0 is handled in calculatePercentVolume.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public MediaVolume(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaVolume(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化音量
     */
    public void onInit() {
        // Until this is called, getInitVolume returns 0.
        mInitVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 刷新视图
     */
    public void refreshView() {
        // Uses whatever id setImageSource stored last, so set the icon before refreshing.
        mImageView.setImageResource(mImageResId);
        final int percentVolume = calculatePercentVolume(mCurrentVolume);
        // The label is an integer followed by a literal percent sign, e.g. 50%.
        mLabelText.setText(String.format("%d%%", percentVolume));
        setVisibility(View.VISIBLE);
    }

    /**
     * 设置当前音量
     *
     * @param volume 音量
     */
    public void setProgress(final float volume) {

        float correctVolume = volume;
        // Clamps to [0, max]: with max 15, -2 becomes 0 and 20 becomes 15.
        if (volume < 0) {
            correctVolume = 0;
        } else if (volume >= mMaxVolume) {
            correctVolume = mMaxVolume;
        }
        // The float is kept for the label while the system call gets it truncated, e.g. 7.9 sets
        // level 7 but shows 52%; passing 0 as flags requests no system volume panel.
        mCurrentVolume = correctVolume;
        // 此处进行系统音量设置
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) mCurrentVolume, 0);
    }

    /**
     * 计算音量百分比
     *
     * @param volume 当前音量
     * @return 音量百分比
     */
    private int calculatePercentVolume(final float volume) {
        // 如果系统的最大音量是0，那么默认100%
        if (mMaxVolume == 0) {
            return 100;
        }
        // E.g. volume 7.5 with max 15 gives 50; the cast truncates, so 7.9 gives 52.
        float percent = volume / mMaxVolume * DEFAULT_MAX_PERCENT_VOLUME_VALUE;
        if (percent <= 0) {
            percent = 0;
        } else if (volume >= DEFAULT_MAX_PERCENT_VOLUME_VALUE) {
            percent = DEFAULT_MAX_PERCENT_VOLUME_VALUE;
        }
        return (int) percent;
    }

    /**
     * 获取初始音量
     *
     * @return 初始音量
     */
    public int getInitVolume() {
        return mInitVolume;
    }

    /**
     * 获取最大音量
     *
     * @return 最大音量
     */
    public int getMaxVolume() {
        return mMaxVolume;
    }

    /**
     * 音量图标设置
     *
     * @param imageResId imageResId
     */
    public void setImageSource(final int imageResId) {
        mImageResId = imageResId;
    }
}
