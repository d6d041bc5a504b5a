/*
 * Connects an Android GLSurfaceView's render thread to a native game engine through static native
 * methods. Input, lifecycle and text calls are forwarded to native code, and touch, key and pause
 * calls are dropped until the first nativeInit has run. onSurfaceCreated either restarts native
 * rendering on a later surface or performs first-time setup: thread priority hints, performance
 * sampling, nativeInit, pending GL tasks and listener callbacks. Each onDrawFrame paces the frame,
 * samples frames per second and per-frame render times, warns about skipped frames, wraps
 * rendering with screen-recording hooks, and checks for a non-black scene until one is seen.
 */
package org.elrarix.lib;

import android.common.OplusFeatureCache;
import android.os.Build;
import android.os.Process;

import com.nearme.instant.game.GameMonitorTick;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.GameStatisticsProvider;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import android.opengl.GLSurfaceView;
import com.nearme.instant.game.screenrecord.GLRecoder;
import com.nearme.instant.game.screenrecord.ScreenCapture;
import com.nearme.instant.game.utils.GLTaskUtil;
import com.nearme.instant.game.utils.XGameLogger;
import com.oplus.osense.OsenseResClient;
import com.oplus.uifirst.IOplusUIFirstManager;
import com.oplus.uifirst.OplusUIFirstManager;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Its callbacks run on the GL render thread, while the setters and handle methods may be called
 * from other threads; the plain fields they share are not synchronized.
 */
public class ElrarixRenderer implements GLSurfaceView.Renderer {
    public static final String UX_THREAD_NAME = "QGGLThread";
    private static final int UX_EVENT_ID = 7159;
    private final static long NANOSECONDSPERSECOND = 1000000000L;
    private final static long NANOSECONDSPERMICROSECOND = 1000000;
    /**
     * Integer division gives 16,666,666 ns, and onDrawFrame uses this value as the threshold below
     * which no sleep-based pacing is done.
     */
    private static final long INTERVAL_60_FPS = 1000000000 / 60;
    /**
     * Static, so a rate set through setPreferredFramesPerSecond applies to every instance and is
     * read again on each frame.
     */
    public static long sAnimationInterval = INTERVAL_60_FPS;
    private static EGLConfig mEglConfig;
    /**
     * Static, so the size is shared by all instances and survives renderer recreation; nativeInit
     * reads it, so it should be set before the first surface is created.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    /**
     * Each constructor call replaces this with the newest instance, and the weak reference does
     * not keep that instance alive.
     */
    private static WeakReference<ElrarixRenderer> sRenderer;
    private static final String TAG = "Instant2dxRenderer";
    private boolean mNativeInitCompleted = false;
    private boolean mSizeChanged = false;

    private int mSkippedFrameWarningLimit = 0;
    private String mDefaultResourcePath = "";
    private long mOldNanoTime = 0;
    private long mNextNanoTime = 0;
    private long mSurfaceCreatedTime = 0;
    /**
     * Milliseconds after surface creation during which skipped-frame warnings are suppressed.
     */
    private final int SKIPPED_FRAME_WARNING_LIMIT_DELAY = 3000;
    private OnGameEngineInitializedListener mGameEngineInitializedListener;
    private SkippedFrameWarningListener mSkipFramesListener;
    private BeforeGameEngineInitialzeCallback mBeforeGameEngineInitialzeCallback;
    private boolean mHasSurfaceCreated = false;
    private long mLastTickInNanoSeconds;
    /**
     * Length of one frame-counting window in nanoseconds, which is one second.
     */
    private long mShowFpsRefreshRate = 1000000000;
    private long mFrameCount = 0;
    /**
     * Per-window render durations in nanoseconds; mRenderTimeIndex counts the filled slots.
     */
    private long[] mRenderTimeArray;
    private int mRenderTimeIndex;
    private boolean mIsPerformanceReportEnable = false;
    private StringBuilder mFPSBuilder;
    private String mAppid;
    private static final int MAX_FPS_COUNT = 60;
    private int mFPSCount = 0;
    private static final String FPS_SPERATE_TAG = "#";
    private static final String PARAM_FPS = "fps";
    private boolean isSceneReady = false;
    private boolean mIsSceneCheckByGlDrawCalled = false;

    public ElrarixRenderer() {
        // 122 slots hold about two seconds of frames at 60 fps, so one window normally fits and
        // any extra frames in a window are not recorded.
        mRenderTimeArray = new long[122];
        mRenderTimeIndex = 0;
        sRenderer = new WeakReference<>(this);
    }

    /*
     * @param w the current view width
     * @param h the current view height
     */
    public void setScreenWidthAndHeight(int w, int h) {
        // The change flag is set only when a dimension actually differs, so repeating the same
        // size causes no native resize.
        if (mScreenWidth != w || mScreenHeight != h) {
            mScreenWidth = w;
            mScreenHeight = h;
            mSizeChanged = true;
        }
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setDefaultResourcePath(String path) {
        if (null == path) return;
        mDefaultResourcePath = path;
    }

    public void setAppid(String appid) {
        mAppid = appid;
    }

    public void setSkippedFrameWarningLimit(int limit) {
        mSkippedFrameWarningLimit = limit;
    }

    public void setSkippedFrameWarningListener(SkippedFrameWarningListener l) {
        mSkipFramesListener = l;
    }

    public void setBeforeGameEngineInitialzeCallback(BeforeGameEngineInitialzeCallback callback) {
        mBeforeGameEngineInitialzeCallback = callback;
    }

    public void setOnGameEngineInitializedListener(OnGameEngineInitializedListener l) {
        mGameEngineInitializedListener = l;
    }

    public void handleOnPause() {
        // Pausing before nativeInit has run would reach native code that was never set up, so the
        // call does nothing then.
        if (!mNativeInitCompleted)
            return;

        ElrarixHelper.onEnterBackground();
        ElrarixRenderer.nativeOnPause();
        GameMonitorTick.getInstance().handleOnPause();
    }

    public void handleOnResume() {

        // Unlike pause, this forwards to native code without checking whether native init has
        // completed.
        ElrarixHelper.onEnterForeground();

        ElrarixRenderer.nativeOnResume();
        GameMonitorTick.getInstance().handleOnResume();
    }

    public void handleActionCancel(int[] ids, float[] xs, float[] ys) {
        // Touch and key handlers all share this guard, so input that arrives before the first
        // surface is created is silently dropped.
        if (!mNativeInitCompleted)
            return;
        ElrarixRenderer.nativeTouchesCancel(ids, xs, ys);
    }

    public void handleActionDown(int id, float xs, float ys) {
        if (!mNativeInitCompleted)
            return;
        ElrarixRenderer.nativeTouchesBegin(id, xs, ys);
    }

    public void handleActionMove(int[] ids, float[] xs, float[] ys) {
        if (!mNativeInitCompleted)
            return;
        ElrarixRenderer.nativeTouchesMove(ids, xs, ys);

    }

    public void handleActionUp(int id, float xs, float ys) {
        if (!mNativeInitCompleted)
            return;
        ElrarixRenderer.nativeTouchesEnd(id, xs, ys);
    }

    public void handleKeyDown(int keyCode) {
        if (!mNativeInitCompleted)
            return;
        ElrarixRenderer.nativeKeyEvent(keyCode, true);
    }

    public void handleKeyUp(int keyCode) {
        if (!mNativeInitCompleted)
            return;
        ElrarixRenderer.nativeKeyEvent(keyCode, false);
    }

    public String getContentText() {
        return ElrarixRenderer.nativeGetContentText();
    }

    public void handleInsertText(String text) {
        ElrarixRenderer.nativeInsertText(text);
    }

    public void handleDeleteBackward() {
        ElrarixRenderer.nativeDeleteBackward();
    }

    public static void setPreferredFramesPerSecond(int fps) {
        // For example, 30 fps gives 1.0 / 30 * 1,000,000,000 = 33,333,333 ns; any rate above 60
        // gives less than INTERVAL_60_FPS, so no pacing is done.
        sAnimationInterval = (long) (1.0 / fps * NANOSECONDSPERSECOND);
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        if (ElrarixScreenRecoderManager.mIsScreenRecording && !ElrarixScreenRecoderManager.mIsScreenRecordingPause) {
            GLRecoder.beginOfFrame();
            ElrarixRenderer.nativeBindScreenRenderFrameBufferId(GLRecoder.mCurrBindingFrameId);
        }
		// 繪製幀之前計算下跳幀
        long currentNanoTime = 0;
        // Stays zero when monitoring is off; the skipped-frame block below only runs when its
        // limit is positive, which also turns monitoring on, so it always sees a real timestamp.
        long currentRenderTime;
        // Timing work is done only when skipped-frame warnings, sampled FPS reporting or the
        // monitor tick needs it.
        boolean allowTickMonitor = (mSkippedFrameWarningLimit > 0) || mIsPerformanceReportEnable || GameMonitorTick.getInstance().tickEnable();
        if (allowTickMonitor) {
            mFrameCount++;
            currentNanoTime = System.nanoTime();
            // A window closes on the first frame after more than one second, so mFrameCount is
            // that window's frame count, including the current frame.
            if (currentNanoTime - mOldNanoTime > mShowFpsRefreshRate) {
                if (mFPSBuilder != null) {
                    if (mFPSBuilder.length() > 0) {
                        mFPSBuilder.append(FPS_SPERATE_TAG);
                    }
                    // Builds a string of counts joined by "#", such as 58#60#59, one entry per
                    // window.
                    mFPSBuilder.append(mFrameCount);
                    mFPSCount++;
                    // After 60 windows, about one minute, the samples are sent once and reportFPS
                    // turns reporting off.
                    if (mFPSCount >= MAX_FPS_COUNT) {
                        reportFPS();
                    }
                }
                mOldNanoTime = System.nanoTime();

                // Only the filled prefix of the render-time array is passed, so unused zero slots
                // are not counted as frames.
                GameMonitorTick.getInstance().postTick(gl, mFrameCount,getScreenWidth(),getScreenHeight(),ElrarixHelper.isGameLoadingHide,isSceneReady,Arrays.copyOf(mRenderTimeArray,mRenderTimeIndex));

                //reset
                Arrays.fill(mRenderTimeArray, 0);
                // Clearing the index and count starts the next window; mOldNanoTime was already
                // taken above.
                mRenderTimeIndex = 0;
                mFrameCount = 0;
            }
            currentRenderTime = System.nanoTime();
        } else {
            // Zero marks the start time as unused; the duration is only recorded when monitoring
            // is on.
            currentRenderTime = 0;
        }

        // Render sequence follow system render, no control needed

        if (sAnimationInterval <= INTERVAL_60_FPS) {
            // At 60 fps or faster, the system's display sync paces rendering, so the frame is
            // drawn at once.
            ElrarixRenderer.nativeRender();
        } else {

            // Sleep to avoid rendering faster than the requested frame rate
            long tickNow = System.nanoTime();
            long tickInterval = tickNow - mLastTickInNanoSeconds;

            // Skip sleep when frame skip happens
            if (tickInterval < sAnimationInterval) {
                // Example at 30 fps: if 10,000,000 ns have passed since the last tick, (33,333,333
                // - 10,000,000) / 1,000,000 gives a 23 ms sleep; the division turns nanoseconds
                // into the milliseconds Thread.sleep takes.
                try {
                    Thread.sleep((sAnimationInterval - tickInterval) / NANOSECONDSPERMICROSECOND);
                } catch (Exception e) {
                }
            }

            // Ensure render to native in sync
            mLastTickInNanoSeconds = System.nanoTime();
            // The tick is taken after the sleep and before rendering, so the next interval is
            // measured from when this frame actually started to render.
            ElrarixRenderer.nativeRender();
        }

        // The bound check keeps writes inside the 122 slots when a window has more frames than
        // that.
        if (allowTickMonitor && mRenderTimeIndex < mRenderTimeArray.length) {
            long curRt = (System.nanoTime() - currentRenderTime);
            mRenderTimeArray[mRenderTimeIndex] = curRt;
            mRenderTimeIndex++;


        }

        if (mSkippedFrameWarningLimit > 0) {
            // Gap between when this frame was expected, one interval after the previous frame, and
            // when it began.
            long done = currentNanoTime - mNextNanoTime;
            if (done >= sAnimationInterval) {
                // Example at 60 fps with a limit of 3: a 60,000,000 ns gap gives 60,000,000 /
                // 16,666,666 = 3 skipped frames, which reaches the limit.
                long skippedFrames = done / sAnimationInterval;
                if (skippedFrames >= mSkippedFrameWarningLimit) {
                    long current = System.currentTimeMillis();
                    // Frames are often late while the engine starts, so warnings wait until 3000
                    // ms after surface creation.
                    if (current - mSurfaceCreatedTime > SKIPPED_FRAME_WARNING_LIMIT_DELAY) {
                        XGameLogger.w(TAG, "Skipped " + skippedFrames
                                + " frames!  The application may be doing too much work on its main thread.");
                        if (null != mSkipFramesListener) {
                            mSkipFramesListener.onFramesSkipped((int) skippedFrames);
                        }
                    }
                }
            }
            // The expected time moves on with every frame, so only the gap before this one counts.
            mNextNanoTime = currentNanoTime + sAnimationInterval;
        }
        // Closes the recorder frame opened at the start of onDrawFrame, after native rendering has
        // finished into the bound framebuffer.
        if (ElrarixScreenRecoderManager.mIsScreenRecording && !ElrarixScreenRecoderManager.mIsScreenRecordingPause) {
            GLRecoder.endOfFrame();
        }

        ScreenCapture screenCapture = ScreenCapture.getCurrentProcess();
        if (screenCapture != null) {
            screenCapture.ProcessScreenCapture();
        }

        // The pixel check runs every frame until the scene is marked ready, the loading screen is
        // hidden, or the runtime provider has said another path handles the check.
        if (!mIsSceneCheckByGlDrawCalled && !ElrarixHelper.isGameLoadingHide && !isSceneReady) {
            checkSceneBlack(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        XGameLogger.d(TAG, "onSurfaceChanged; (w*h)" + width + " * " + height);
        ElrarixRenderer.nativeOnSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The GL task helper is told about every surface creation, including restarts.
        GLTaskUtil.getInstance().surfaceCreated();

        // A later surface, such as one recreated after the EGL context was lost, only restarts
        // native rendering and runs queued GL tasks; the one-time setup below is skipped.
        if (mHasSurfaceCreated) {
            ElrarixRenderer.nativeRestart();
            GLTaskUtil.getInstance().executePendingTask();
            return;
        } else {
            try {
                // Thread-priority hints are chosen by API level: level 31 uses the feature cache
                // manager, levels 33 to 35 use the manager singleton, and 36 and up report this
                // thread to the resource client; level 32 matches no branch.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                    IOplusUIFirstManager iOplusUIFirstManager = (IOplusUIFirstManager) OplusFeatureCache.getOrCreate(IOplusUIFirstManager.DEFAULT);
                    if (null != iOplusUIFirstManager) {
                        iOplusUIFirstManager.setUxThreadValue(Process.myPid(), Process.myTid(), String.valueOf(130));
                        XGameLogger.d("msr_tag", "onSurfaceCreated: setUX for android S...");
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT < 36) {
                    OplusUIFirstManager.getInstance().setUxThreadValue(Process.myPid(), Process.myTid(), String.valueOf(130));
                    XGameLogger.d(TAG, "onSurfaceCreated: set UX...130" + " tid " + Process.myTid());
                } else if (Build.VERSION.SDK_INT >= 36) {
                    OsenseResClient.get(this.getClass()).reportKeyThread(UX_THREAD_NAME, Process.myTid(), UX_EVENT_ID, null);
                    OsenseResClient.get(this.getClass()).requestSysResource(UX_EVENT_ID, null);
                }
            } catch (Exception e) {
                XGameLogger.w(TAG, "onSurfaceCreated: ", e);
            } catch (Throwable t) {
                XGameLogger.w(TAG, "onSurfaceCreated: throwable ", t);
            }
        }
        mEglConfig = config;
        mHasSurfaceCreated = true;

        // Reached only on the first surface, so each renderer draws at most once to decide whether
        // FPS samples are collected.
        initPerformanceReport();

        if (mBeforeGameEngineInitialzeCallback != null) {
            mBeforeGameEngineInitialzeCallback.beforeGameEngineInitialize();
        }

        // nativeInit gets the stored screen size and resource path, so those setters must be
        // called before this point to take effect.
        if (!mNativeInitCompleted) {
            ElrarixRenderer.nativeInit(mScreenWidth, mScreenHeight, mDefaultResourcePath);
            mNativeInitCompleted = true;
        } else {
            if (mSizeChanged) {
                ElrarixRenderer.nativeOnSurfaceChanged(mScreenWidth, mScreenHeight);
                mSizeChanged = false;
            }
        }

        // Queued GL tasks run only after native init, so they can rely on the engine existing.
        GLTaskUtil.getInstance().executePendingTask();
        // Anchors the FPS window, the expected next frame and the pacing tick to now, so the time
        // spent on setup is not counted as skipped frames.
        mNextNanoTime = (mOldNanoTime = System.nanoTime()) + sAnimationInterval;
        mSurfaceCreatedTime = System.currentTimeMillis();
        mLastTickInNanoSeconds = System.nanoTime();
        if (mGameEngineInitializedListener != null) {
            // The listener runs on the UI thread, not on this GL thread.
            ElrarixHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameEngineInitializedListener.onGameEngineInitialized();
                }
            });

        }

        InstantRuntimeProvider runtimeProvider = GameProviderManager.getRuntimeProvider();
        if (runtimeProvider != null) {
            // When true, checkSceneBlack is never called from onDrawFrame.
            mIsSceneCheckByGlDrawCalled = runtimeProvider.isSceneCheckByGlDrawCalled();
            XGameLogger.d(TAG, "mIsSceneCheckByGlDrawCalled: " + mIsSceneCheckByGlDrawCalled);
        }
    }

    /**
     * Sends the "#"-joined window counts to the game statistics provider under the "fps" key,
     * using the stored app id.
     */
    public void reportFPS() {
        if (mIsPerformanceReportEnable && mFPSBuilder != null && mFPSBuilder.length() > 0) {
            GameStatisticsProvider provider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(
                    "game_stat");
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_FPS, mFPSBuilder.toString());
            provider.recordGameFrameRate(mAppid, params);
        }
        // Runs whether or not anything was sent, so no more samples are collected for this
        // renderer.
        mIsPerformanceReportEnable = false;
        mFPSBuilder = null;
    }

    public void resetTimeOfFPS() {
        // Moves the expected next-frame time forward from now, so a stall before this call is not
        // reported as skipped frames.
        mNextNanoTime = System.nanoTime() + sAnimationInterval;
    }

    /**
     * Receives the skipped-frame count, cast to int, on the GL thread.
     */
    public interface SkippedFrameWarningListener {
        void onFramesSkipped(int skippedFrameCount);
    }

    public interface BeforeGameEngineInitialzeCallback {
        void beforeGameEngineInitialize();
    }

    public interface OnGameEngineInitializedListener {
        void onGameEngineInitialized();
    }

    public EGLConfig getEglConfig() {
        return mEglConfig;
    }

    public static native void readPixelInCpp(int x, int y, int width, int height);

    public static native void nativeBindScreenRenderFrameBufferId(int frameBufferId);

    private static native void nativeInit(int w, int h, String path);

    private static native void nativeRestart();

    private static native void nativeOnSurfaceChanged(int w, int h);

    private static native void nativeRender();

    private static native void nativeOnPause();

    private static native void nativeOnResume();

    private static native void nativeTouchesBegin(final int id, final float x, final float y);

    private static native void nativeTouchesEnd(final int id, final float x, final float y);

    private static native void nativeTouchesMove(final int[] id, final float[] x, final float[] y);

    private static native void nativeTouchesCancel(final int[] id, final float[] x, final float[] y);

    private static native boolean nativeKeyEvent(final int keyCode, final boolean isPressed);

    private static native String nativeGetContentText();

    private static native void nativeInsertText(final String text);

    private static native void nativeDeleteBackward();

    private void initPerformanceReport() {
        GameStatisticsProvider provider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(
                "game_stat");
        // Sampling rate in percent: with a rate of 10, nextInt(100) returns a value from 0 to 9
        // about one time in ten, so about 10% of sessions report.
        if (provider != null && new Random().nextInt(100) < provider.getGamePerformanceCollectorRate()) {
            mIsPerformanceReportEnable = true;
            mFPSBuilder = new StringBuilder();
        }
    }

    public boolean isSceneReady() {
        return isSceneReady;
    }

    public void setIsSceneReady(boolean isSceneReady) {
        this.isSceneReady = isSceneReady;
    }

    private void checkSceneBlack(GL10 gl) {
        Random rand;
        // Samples up to three random pixels per frame and stops at the first one that is not
        // black.
        for (int i = 0; i < 3; i++) {
            long startTime = System.currentTimeMillis();

            rand = new Random();
            int x = rand.nextInt(getScreenWidth());
            int y = rand.nextInt(getScreenHeight());

            // glReadPixels writes into native memory, so the four bytes of one RGBA pixel are read
            // through a direct buffer.
            ByteBuffer buffer = ByteBuffer.allocateDirect(4);
            gl.glReadPixels(x, y, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            ((Buffer) buffer).rewind();
            // Only the red, green and blue bytes are checked; alpha is ignored, so a transparent
            // black pixel still counts as black.
            if (buffer.get(0) == 0x00 && buffer.get(1) == 0x00 && buffer.get(2) == 0x00) {
                XGameLogger.d("XGame_Loading_TAG", " gl read pixels is black. ");
                long cost = System.currentTimeMillis() - startTime;
                XGameLogger.d("XGame_Loading_TAG", " gl read pixels cost time = " + cost);
            } else {
                // Setting this stops later frames from running the check and hides the splash
                // loader.
                isSceneReady = true;
                XGameLogger.d("XGame_Loading_TAG", " gl read pixels is not black. ");
                InstantRuntimeProvider runtimeProvider = GameProviderManager.getRuntimeProvider();
                if (runtimeProvider != null) {
                    runtimeProvider.doHideSplashLoader();
                }
                break;
            }
        }
    }

    public void stopGLUX() {
        try{
            // Releases the resource that onSurfaceCreated requested on API 36 and up; other levels
            // requested nothing through this client.
            if (Build.VERSION.SDK_INT >= 36) {
                OsenseResClient.get(this.getClass()).releaseSysResource(UX_EVENT_ID);
            }
        } catch (Exception e){
            XGameLogger.w(TAG,"stopGLUX: ",e );
        }

    }
}
