/*
 * Turns touch drags on a video view into volume, brightness and seek changes. On each down event
 * the detector listener built in the constructor clears the gesture kind. The first scroll then
 * fixes the kind: seek for a mostly horizontal drag, volume for a vertical drag in the right half,
 * brightness for one in the left half. Every later scroll of that gesture goes to the matching
 * private adjuster, which reads a baseline once per gesture, applies the whole drag from the down
 * point, clamps the result and reports it through an optional callback. The logic only runs if the
 * caller feeds touch events to the detector returned by getGestureDetector.
 */
package com.nearme.instant.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixVideoView;

public class VideoGestureImpl {
    /**
     * Scales every drag before it is converted, so a drag covers 20% more range than its raw pixel
     * length.
     */
    private static final float PERCENT_ADJUST_RATE = 1.2f;
    private Context mContext;
    private VideoGestureType mGestureTypeObj;
    private GestureDetector mGestureDetector;
    /**
     * The three origin fields are per-gesture baselines: negative values mean not yet read, and
     * onScroll resets them when it picks a gesture kind.
     */
    private int mOriginVolumn = -1;
    /**
     * Starts at -2 because a window's screenBrightness can itself be -1, so only values below -1
     * mean the baseline is unread.
     */
    private float mOriginBrightness = -2.0f;
    private float mCurrentPosition = -1f;
    private ElrarixVideoView mVideoView;

    private TaskCompleteListener<Float> mBrightnessChangeCallback;
    private TaskCompleteListener<Integer> mPercentChangeCallback;
    private TaskCompleteListener<Float> mVolumnChangeCallback;
    private Runnable mClickCallback;

    public VideoGestureImpl(Context context, ElrarixVideoView videoView) {

        mContext = context;
        mGestureTypeObj = new VideoGestureType();
        mVideoView = videoView;

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch sequence clears the kind so the next scroll chooses it again. The
                // detector returns this true from onTouchEvent for the down event.
                mGestureTypeObj.setGestureType(VideoGestureType.TYPE_NONE);
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickCallback != null) {
                    mClickCallback.run();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Either event can be null, for example when the detector never saw the matching
                // down event, and such scrolls are consumed without action.
                if (e1 == null || e2 == null) {
                    return true;
                }

                // Only the first scroll of a gesture picks its kind. Later scrolls keep it even if
                // the drag turns.
                if (mGestureTypeObj.getGestureType() == VideoGestureType.TYPE_NONE) {
                    // distanceX and distanceY are deltas since the previous scroll event, so the
                    // choice rests on the direction of the first movement.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        mCurrentPosition = -1;
                        mGestureTypeObj.setGestureType(VideoGestureType.TYPE_BACK_OR_FORWARD);
                    } else {
                        final float viewWidth = mVideoView.getWidth();
                        // Vertical drags split on where the finger went down: right of the
                        // midpoint means volume, left means brightness. Resetting the baseline
                        // makes the adjuster read the current level once.
                        if (e1.getX() > viewWidth / 2) {
                            mOriginVolumn = -1;
                            mGestureTypeObj.setGestureType(VideoGestureType.TYPE_VOLUME);
                        } else {
                            mOriginBrightness = -2;
                            mGestureTypeObj.setGestureType(VideoGestureType.TYPE_BRIGHTNESS);
                        }
                    }
                }

                // Deltas run from the down event to the current event, not between scroll steps,
                // so each adjuster applies the whole drag to its stored baseline.
                switch (mGestureTypeObj.getGestureType()) {
                    case VideoGestureType.TYPE_VOLUME:
                        _changeVolume(e2.getY() - e1.getY());
                        break;
                    case VideoGestureType.TYPE_BRIGHTNESS:
                        _changeBrightness(e2.getY() - e1.getY());
                        break;
                    case VideoGestureType.TYPE_BACK_OR_FORWARD:
                        _percentChange(e2.getX() - e1.getX());
                        break;
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    public void setPercentChangeCallback(TaskCompleteListener<Integer> listener) {
        mPercentChangeCallback = listener;
    }

    public void setVolumeChangeCallback(TaskCompleteListener<Float> listener) {
        mVolumnChangeCallback = listener;
    }

    public void setBrightnessChangeCallback(TaskCompleteListener<Float> listener) {
        mBrightnessChangeCallback = listener;
    }

    public void setOnClickCallback(Runnable runnable) {
        mClickCallback = runnable;
    }

    /**
     * Sets the music stream to the baseline minus the scaled drag in volume steps, so dragging up
     * (a negative delta) raises the volume.
     */
    private void _changeVolume(float deltaHeight) {
        deltaHeight *= PERCENT_ADJUST_RATE;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A zero maximum leaves no range and would divide by zero below.
        if (maxVolume == 0) {
            return;
        }

        if (mOriginVolumn < 0) {
            mOriginVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Holds pixels per volume step, from integer division. Example: height 1500 and max 15
        // give 100; a 100 px upward drag scales to -120, so baseline 5 becomes (int)(5 + 1.2) = 6.
        float volumePerPixel = mVideoView.getMeasuredHeight() / maxVolume;
        int currentVolume = (int) (mOriginVolumn - deltaHeight / volumePerPixel);
        if (currentVolume < 0) {
            currentVolume = 0;
        } else if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }
        // A failure to set the volume is only logged, and the callback still gets the computed
        // level as a fraction from 0 to 1.
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mVolumnChangeCallback == null) {
            return;
        }
        mVolumnChangeCallback.onFinish(currentVolume / (float)maxVolume);
    }

    /**
     * Computes a seek target from the drag as a share of the view width times the duration. It
     * only reports the target and leaves seeking to the callback.
     */
    private void _percentChange(float deltaWidth) {
        deltaWidth *= PERCENT_ADJUST_RATE;
        // Without a listener nothing is computed and the start position is not captured.
        if (mPercentChangeCallback == null) {
            return;
        }

        if (mCurrentPosition < 0) {
            mCurrentPosition = mVideoView.getCurrentPosition();
        }
        // Example: width 1000, duration 60000, start 10000 and a 250 px drag right: 250 × 1.2 =
        // 300, 300 / 1000 × 60000 = 18000, so the target is 28000, then clamped to 0..duration.
        int changedPosition = (int) (mCurrentPosition + deltaWidth / mVideoView.getMeasuredWidth() * mVideoView.getDuration());
        if (changedPosition < 0) {
            changedPosition = 0;
        } else if (changedPosition > mVideoView.getDuration()) {
            changedPosition = mVideoView.getDuration();
        }

        mPercentChangeCallback.onFinish(changedPosition);
    }

    private void _changeBrightness(float deltaHeight) {
        deltaHeight *= PERCENT_ADJUST_RATE;
        // Brightness changes the window of the activity returned by ElrarixActivity.getContext(),
        // which must be an Activity, not the system setting.
        Activity act = (Activity)ElrarixActivity.getContext();
        Window window = act.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mOriginBrightness < -1.0f) {
            mOriginBrightness = lp.screenBrightness;
            // A negative window value means the window follows the system level, so the baseline
            // falls back to the system setting's 0..255 value scaled to 0..1, using 255 if it is
            // missing.
            if (mOriginBrightness < 0) {
                mOriginBrightness = Settings.System.getInt(act.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
            }
        }

        // Example: baseline 0.5 and an upward drag of 20% of the view height give -0.24 after
        // scaling, so the new brightness is 0.74, clamped to 0..1.
        float deltaPercent = deltaHeight / mVideoView.getMeasuredHeight();
        float newBrightness = mOriginBrightness - deltaPercent;

        if (newBrightness < 0) {
            newBrightness = 0;
        } else if (newBrightness > 1.0f) {
            newBrightness = 1.0f;
        }

        lp.screenBrightness = newBrightness;
        window.setAttributes(lp);

        if (mBrightnessChangeCallback == null) {
            return;
        }
        mBrightnessChangeCallback.onFinish(newBrightness);
    }

    public GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    /**
     * Holds the kind of the current gesture as one of the TYPE_ constants, shared between onDown
     * and onScroll.
     */
    public static class VideoGestureType {

        public static final int TYPE_NONE = 0;
        public static final int TYPE_VOLUME = 1;
        public static final int TYPE_BRIGHTNESS = 2;
        public static final int TYPE_BACK_OR_FORWARD = 3;

        private int mType;

        public int getGestureType() {
            return mType;
        }

        public void setGestureType(int nType) {
            mType = nType;
        }

        public VideoGestureType() {
            setGestureType(TYPE_NONE);
        }

    }
}
