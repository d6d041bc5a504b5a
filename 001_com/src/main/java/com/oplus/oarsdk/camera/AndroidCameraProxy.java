/*
 * Wraps one Camera2 device (id 0) so a Session gets camera frames as an OES texture, a YUV Image
 * and a byte copy. The constructor reads the device's output sizes and fps ranges and sets a
 * 640x480 at 30 fps default, which configure can change before open. open runs openCamera on the
 * main looper; openCamera starts a background thread, builds a texture cache and a YUV
 * ImageReader, takes the one-permit open/close semaphore and opens the device. The open callback
 * then posts initCaptureFrameRequest to the background handler, which starts a repeating request.
 * Per frame, updateCameraFrame packs the texture id, a rotation transform, the latest Image and
 * its byte copy into a Frame; closeCamera tears all of this down in reverse.
 */
package com.oplus.oarsdk.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galvotia.oarservice.data.CaptureRequestParameter;
import com.oplus.oarsdk.Frame;
import com.oplus.oarsdk.Session;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidCameraProxy {
    private static final String TAG = "AndroidCameraProxy";
    /**
     * Size of the ring in mCameraImages. Each acquire in getLatestCameraImage closes the slot it
     * advances to, so with 2 slots only the newest acquired Image stays open between calls.
     */
    private static final int MAX_CACHED_IMAGES = 2;
    private CameraCharacteristics mCameraCharacteristics;
    private ImageReader mImageReader;
    /**
     * Surfaces used both as request targets and as the session's outputs. External surfaces from
     * insertOutputSurface stay until destroy clears them, while destroyOutput removes only the
     * reader's and texture cache's surfaces.
     */
    private LinkedList<Surface> mOutputSurfaces;
    private CameraCaptureSession mCameraCaptureSession;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private CameraDevice mCameraDevice;
    private CameraManager mCameraManager;
    private CameraTextureCache mCameraTextureCache;
    private Image[] mCameraImages = new Image[MAX_CACHED_IMAGES];
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener;
    /**
     * Set to true by the ImageReader listener and cleared by getAndSet in getLatestCameraImage, so
     * one or many callbacks between two calls lead to one acquire.
     */
    private AtomicBoolean mCameraImageUpdate;
    private int mCameraImageIndex = 0;
    /**
     * One-permit semaphore. openCamera takes it, the state callbacks release it once the open has
     * settled, and closeCamera takes and returns it, so a close waits for a pending open.
     */
    private Semaphore mCameraOpenCloseLock;
    /**
     * Together with mSetTextures, this keeps texture names given before open so that setupOutput
     * can apply them to each new CameraTextureCache.
     */
    private boolean mHasSetTexture = false;
    private List<Size> mSupportResolutionSizes;
    private Range<Integer>[] mSupportFpsRanges;
    private Range<Integer> mConfigFpsRange;
    private Size mConfigCpuImageSize;
    private int[] mSetTextures;
    /**
     * Set by open before the device is actually open, and cleared by close and by the state
     * callbacks. It guards against repeated open and close calls.
     */
    private boolean mRunning;
    private Context mContext;
    private Session mSession;
    /**
     * Last id returned by updateTextureOES, starting at -1. A negative value is still copied into
     * the Frame.
     */
    private int oesId = -1;
    /**
     * Guards data. getLatestCameraImage replaces it inside this lock and getData reads it inside
     * the same lock.
     */
    private final Object dataSyncLock = new Object();
    public byte[] data;
    Image mTempimage;

    /**
     * Returns the array reference, not a copy. imageToI420 allocates a fresh array for each frame,
     * so an array handed out earlier is not overwritten when the next frame arrives. It returns
     * null until the first image has been converted.
     */
    public byte[] getData() {
        synchronized (dataSyncLock) {
            return data;
        }
    }

    /**
     * Texture stream size used by setupOutput and getProjectionMatrix. It starts at 640x480 and is
     * set by configure, including the per-model overrides.
     */
    private Size mConfigResolutionSize;
    /**
     * Passed to Camera2 as the string id "0" in every characteristics query and in openCamera.
     */
    private int mCameraId = 0;

    /**
     * openCamera passes a null handler, so these callbacks run on the looper of the thread that
     * called openCamera, which is the main looper. onOpened releases the permit taken in
     * openCamera and hands session setup to the background thread.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            Log.d(TAG, "onOpened");
            mCameraOpenCloseLock.release();
            mCameraDevice = camera;
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    initCaptureFrameRequest();
                }
            });
            mRunning = true;
        }

        // If the disconnected device is not the stored one, the open never reached onOpened, so
        // the permit taken in openCamera is still held and is released here. Otherwise closeCamera
        // takes and returns the permit itself.
        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Log.d(TAG, "onDisconnected");
            if (camera != mCameraDevice) {
                mCameraOpenCloseLock.release();
            }
            if (mRunning) {
                Log.d(TAG, "close Camera");
                closeCamera();
                mRunning = false;
            }
            mCameraDevice = null;
        }

        // A device other than the stored one failed while opening: its permit is released and the
        // device is closed. A device that had opened is torn down and reopened with open(). open()
        // proceeds because mRunning is false by that point, whether it was cleared here or already
        // was.
        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Log.e(TAG, "Camera Open failed, error: " + error);
            boolean wasOpened = camera == mCameraDevice;
            if (!wasOpened) {
                mCameraOpenCloseLock.release();
                camera.close();
            }
            if (mRunning) {
                Log.d(TAG, "close Camera");
                closeCamera();
                mRunning = false;
            }
            if (wasOpened) {
                open();
            }
        }

        // Clears the stored device and the running flag without taking the semaphore.
        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
            Log.d(TAG, "onClosed");
            mCameraDevice = null;
            mRunning = false;
        }
    };

    /**
     * Exceptions from the characteristics query are only printed, so mCameraCharacteristics can
     * stay null. findOptimalSize, getBestPreviewSize and getProjectionMatrix read it later.
     */
    private void initCameraConfig() {
        try {

            mCameraManager =
                    (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            mCameraCharacteristics = mCameraManager.getCameraCharacteristics(String.valueOf(mCameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sizes come back sorted largest area first (see getCameraOutputSizes). configure only
        // accepts an exact member of this list.
        mSupportResolutionSizes = getCameraOutputSizes(mCameraId, SurfaceTexture.class);
        for (int i = 0; i < mSupportResolutionSizes.size(); i++) {
            Log.d(TAG, "mOptionalRenderResolutionSizes i: " + i + " width: " + mSupportResolutionSizes.get(i).getWidth() + " height: " + mSupportResolutionSizes.get(i).getHeight());
        }
        mSupportFpsRanges = getSupportFpsRange();

        // set default config
        mConfigFpsRange = new Range<Integer>(30, 30);
        mConfigResolutionSize = new Size(640, 480);
        mConfigCpuImageSize = new Size(640, 480);
    }

    /**
     * Runs on the background handler after onOpened. It adds the texture cache and reader surfaces
     * to mOutputSurfaces, builds one preview request aimed at every surface in that list, and
     * creates a session over the same list. If the cache surface is null it returns before any
     * session is created, so no frames arrive.
     */
    private void initCaptureFrameRequest() {
        try {
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            if (mCameraTextureCache.getSurface() == null) {
                Log.e(TAG, "initCaptureFrameRequest: surface from mCameraTextureCache is null");
                return;
            }

            if (mCameraTextureCache.getSurface() != null) {
                // On reopen, destroyOutput has already removed the previous cache and reader
                // surfaces, so only the current pair and any external surfaces are in the list.
                mOutputSurfaces.add(mCameraTextureCache.getSurface());
            } else {
                Log.e(TAG, "initCaptureFrameRequest: add output surfaces failed at surface from mCameraTextureCache for null");
            }

            if (mImageReader.getSurface() != null) {
                // Makes YUV frames reach the ImageReader, which is what drives mCameraImageUpdate
                // and getLatestCameraImage.
                mOutputSurfaces.add(mImageReader.getSurface());
            }

            for (Surface surface : mOutputSurfaces) {
                builder.addTarget(surface);
            }
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mConfigFpsRange);
            Log.e("dbg_camera", "createCaptureSession212" );
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mConfigFpsRange);
            builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            builder.set(CaptureRequest.JPEG_THUMBNAIL_QUALITY, (byte) 85);
            // This is 33333333 ns, about 1/30 s, which matches the default 30 fps range.
            builder.set(CaptureRequest.SENSOR_FRAME_DURATION, 33333333L);
            // Session-supplied overrides are applied after the defaults, so they win. type 0 sets
            // an Integer, 1 a Float, 2 a Boolean, and any other type is skipped. For example, key
            // "CONTROL_AE_LOCK" with type 2 and booleanValue true looks up the public static field
            // CaptureRequest.CONTROL_AE_LOCK and sets it to true.
            List<CaptureRequestParameter> parameters = mSession.getCameraBuilder();
            if (parameters != null) {
                for (CaptureRequestParameter parameter : parameters) {
                    Log.e("dbg_camera", parameter.key + parameter.type);
                    switch (parameter.type) {
                        case 0: {
                            CaptureRequest.Key<Integer> key = null;
                            try {
                                // 获取 CaptureRequest.Key 的 Field
                                Field field = CaptureRequest.class.getField(parameter.key);
                                if (CaptureRequest.Key.class.isAssignableFrom(field.getType())) {
                                    // The generic cast is unchecked, so the parameter's type code
                                    // must match the value type of the named key.
                                    key = (CaptureRequest.Key<Integer>) field.get(null);
                                    Log.e("dbg_camera", "The value of CaptureRequest." + parameter.key + " is: " + parameter.intValue);
                                } else {
                                    Log.e("dbg_camera", "The field " + parameter.key + " is not of type CaptureRequest.Key<Integer>");
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            if (key != null) {
                                builder.set(key, parameter.intValue);
                            }
                            break;
                        }
                        case 1: {
                            CaptureRequest.Key<Float> key = null;
                            try {
                                // 获取 CaptureRequest.Key 的 Field
                                Field field = CaptureRequest.class.getField(parameter.key);
                                if (CaptureRequest.Key.class.isAssignableFrom(field.getType())) {
                                    key = (CaptureRequest.Key<Float>) field.get(null);
                                    Log.e("dbg_camera", "The value of CaptureRequest." + parameter.key + " is: " + parameter.floatValue);
                                } else {
                                    Log.e("dbg_camera", "The field " + parameter.key + " is not of type CaptureRequest.Key<Float>");
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            if (key != null) {
                                builder.set(key, parameter.floatValue);
                            }
                            break;
                        }
                        case 2: {
                            CaptureRequest.Key<Boolean> key = null;
                            try {
                                // 获取 CaptureRequest.Key 的 Field
                                Field field = CaptureRequest.class.getField(parameter.key);
                                if (CaptureRequest.Key.class.isAssignableFrom(field.getType())) {
                                    key = (CaptureRequest.Key<Boolean>) field.get(null);
                                    Log.e("dbg_camera", "The value of CaptureRequest." + parameter.key + " is: " + parameter.booleanValue);
                                } else {
                                    Log.e("dbg_camera", "The field " + parameter.key + " is not of type CaptureRequest.Key<Boolean>");
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            if (key != null) {
                                builder.set(key, parameter.booleanValue);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // The request is built only once the session is configured, and repeats with no
            // capture callback on the background handler. A configure failure is only logged, so
            // the camera stays open without streaming.
            mCameraDevice.createCaptureSession(mOutputSurfaces, new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            mCameraCaptureSession = session;
                            CaptureRequest request = builder.build();
                            try {
                                mCameraCaptureSession.setRepeatingRequest(request, null, mBackgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Log.e(TAG, "ConfigureFailed. session: mCameraCaptureSession");
                        }
                    }
                    , mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mBackgroundHandler to exist, which is why openCamera starts the background thread
     * first. Any previous texture cache is released before a new one of mConfigResolutionSize is
     * made, and remembered texture names are reapplied to it.
     */
    private void setupOutput() {
        if (mCameraTextureCache != null) {
            mCameraTextureCache.release();
        }
        mCameraTextureCache = new CameraTextureCache(mConfigResolutionSize.getWidth(),
                mConfigResolutionSize.getHeight(), mBackgroundHandler);
        if (mHasSetTexture) {
            mCameraTextureCache.setTextureCache(mSetTextures);
        }

        // The reader can hold up to 10 YUV_420_888 images of the CPU size. getLatestCameraImage
        // keeps at most one of them open by closing the previous one.
        mImageReader = ImageReader.newInstance(
                mConfigCpuImageSize.getWidth(),
                mConfigCpuImageSize.getHeight(),
                ImageFormat.YUV_420_888,
                10);
        // A null handler makes the listener run on the calling thread's looper. Here that is the
        // main looper, since openCamera always runs there.
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, null);
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        Log.d(TAG, "openCamera");
        startBackgroundThread();
        try {
            final CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            Log.d(TAG, "mConfigResolutionSizes  width: " + mConfigResolutionSize.getWidth() + " height: " + mConfigResolutionSize.getHeight());
            Log.d(TAG, "mConfigCpuImageSize  width: " + mConfigCpuImageSize.getWidth() + " height: " + mConfigCpuImageSize.getHeight());

            try {
                // 获取所有可用的相机 ID
                String[] cameraIds = manager.getCameraIdList();

                // 遍历相机 ID，获取支持的 OIS 模式
                for (String cameraId : cameraIds) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

                    // 获取 OIS 模式
                    int[] oisModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                    if (oisModes != null) {
                        Log.d("openCamera", "Supported OIS modes for camera ID " + cameraId + ":");
                        for (int mode : oisModes) {
                            Log.d("openCamera", " - Mode: " + mode);
                        }
                    } else {
                        Log.d("openCamera", "No OIS support for camera ID " + cameraId);
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            Log.d("openCamera", "before setupOutput");
            setupOutput();
            mSession.setSlamState(1);
            // If the permit is not free within 2500 ms, for example because a close is still
            // running, this throws without opening the device.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            manager.openCamera(Integer.toString(mCameraId), mStateCallback, null);
        } catch (CameraAccessException e) {
            // openCamera threw, so no callback will release the permit, and it is returned here.
            mCameraOpenCloseLock.release();
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Idempotent: a thread is created only when either the thread or its handler is missing.
     */
    private void startBackgroundThread() {
        if (mBackgroundThread == null || mBackgroundHandler == null) {
            Log.v(TAG, "startBackgroundThread");

            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        Log.v(TAG, "stopBackgroundThread");
        if (mBackgroundThread != null && mBackgroundHandler != null) {
            // quitSafely lets messages already due run before the looper stops, and join waits for
            // that. Both fields are nulled only after a successful join, so a later
            // startBackgroundThread creates a fresh thread.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, "no need to stopBackgroundThread for thread is null");
        }
    }

    /**
     * The permit is taken with no time limit, so this blocks until any open in flight has released
     * it. The session stops repeating and closes, then the device closes, and only then are the
     * reader and texture cache released, so the camera no longer targets their surfaces. The
     * finally block always returns the permit.
     */
    private void closeCamera() {
        try {
            Log.d(TAG, "closeCamera");
            mCameraOpenCloseLock.acquire();

            if (null != mCameraCaptureSession) {
                mCameraCaptureSession.stopRepeating();
                mCameraCaptureSession.close();
                mCameraCaptureSession = null;
            }
            if (null != mCameraDevice) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            destroyOutput();
            mSession.setSlamState(0);
            stopBackgroundThread();
        } catch (CameraAccessException e) {
            throw new RuntimeException("can't access camera while trying to stopRepeating.", e);
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            mCameraOpenCloseLock.release();
        }
    }


    /**
     * Each surface is removed from mOutputSurfaces before its owner is released, so a later
     * initCaptureFrameRequest does not pass a released surface to the camera.
     */
    private void destroyOutput() {
        if (mImageReader != null) {
            mOutputSurfaces.remove(mImageReader.getSurface());
            mImageReader.close();
            mImageReader = null;
        }
        if (mCameraTextureCache != null) {
            mOutputSurfaces.remove(mCameraTextureCache.getSurface());
            mCameraTextureCache.release();
            mCameraTextureCache = null;
        }
    }


    /**
     * This only affects the next open, because setupOutput reads the resolution and
     * initCaptureFrameRequest reads the fps range. If the size is not an exact member of the
     * supported list, the call returns at once and the fps is left unchanged too.
     */
    public void configure(int width, int height, int fps) {
        Size resolutionSize = new Size(width, height);
        boolean isSupported = false;
        for (int i = 0; i < mSupportResolutionSizes.size(); i++) {
            if (resolutionSize.equals(mSupportResolutionSizes.get(i))) {
                isSupported = true;
                break;
            }
        }

        if (!isSupported) {
            Log.e(TAG, "configure failed for resolution not support");
            return;
        }else{
            // The requested size is already in the same SurfaceTexture size list, so the smallest
            // distance is 0 and the requested size itself comes back.
            mConfigResolutionSize = findOptimalSize(width,height);
            Log.d(TAG,"mConfigResolutionSize = "+width +", "+height);
            String modelName = Build.MODEL;
            // For device models whose Build.MODEL contains these codes, a few matched sizes are
            // replaced by a fixed larger stream size. For example, 1920x1920 becomes 2560x1920 on
            // the first model. Sizes that are not listed keep the exact match.
            if (modelName.contains("PEFM00")) {
// 检查 width 和 height 是否符合特定的匹配条件
                boolean matches1920x1920 = width == 1920 && height == 1920;
                boolean matches3200x1440 = width == 3200 && height == 1440;
                boolean matches3264x1472 = width == 3264 && height == 1472;
                if (matches1920x1920) {
                    // 设置为特定的预定义的 Size
                    mConfigResolutionSize = new Size(2560, 1920);
                    Log.d(TAG,"mConfigResolutionSize set to 2560 1920");
                } else if (matches3200x1440) {
                    // 设置为另一个预定义的 Size
                    mConfigResolutionSize = new Size(3200, 1800);
                    Log.d(TAG,"mConfigResolutionSize set to 3200 1800");
                } else if (matches3264x1472) {
                    // 再设置为另一个预定义的 Size
                    mConfigResolutionSize = new Size(3264, 1840);
                    Log.d(TAG,"mConfigResolutionSize set to 3264 1840");
                }
            } else if(modelName.contains("PEHM00")) {
                boolean matches2400x1080 = width == 2400 && height == 1080;
                boolean matches1200x1200 = width == 1200 && height == 1200;
                boolean matches1600x1200 = width == 1600 && height == 1200;
                boolean matches1920x1440 = width == 1920 && height == 1440;
                if (matches1200x1200 || matches1600x1200 || matches1920x1440) {
                    // 设置为特定的预定义的 Size
                    mConfigResolutionSize = new Size(2304, 1728);
                    Log.d(TAG,"mConfigResolutionSize set to 2560 1920");
                } else if (matches2400x1080) {
                    // 设置为另一个预定义的 Size
                    mConfigResolutionSize = new Size(3264, 1472);
                    Log.d(TAG,"mConfigResolutionSize set to 3264 1840");
                }
            }
        }


        isSupported = false;

        // Only a fixed range is accepted. For example, fps 30 needs [30, 30] among the AE target
        // ranges, otherwise the previous range is kept.
        Range<Integer> videoFps = new Range<Integer>(fps, fps);

        for (int i = 0; i < mSupportFpsRanges.length; i++) {
            if (videoFps.equals(mSupportFpsRanges[i])) {
                isSupported = true;
                break;
            }
        }

        if (isSupported) {
            mConfigFpsRange = videoFps;
        } else {
            Log.e(TAG, "configure failed for fps not support");
        }
    }

    /**
     * The surface becomes a target and a session output at the next initCaptureFrameRequest. It
     * stays in the list across close and reopen until destroy clears it.
     */
    public void insertOutputSurface(Surface surface) {
        mOutputSurfaces.add(surface);
    }

    /**
     * mRunning is set before the camera work starts, so a second call returns early even while the
     * first open is still pending. Off the main thread, openCamera is posted to the main looper
     * and this method returns before opening begins.
     */
    public void open() {
        Log.d(TAG, "dbg camera open11");
        if (mRunning) {
            Log.d(TAG, "open: camera is ready, no need to open again");
            return;
        }
        mRunning = true;
        Log.d(TAG, "open");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            openCamera();
            mRunning = true;
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    openCamera();
                    mRunning = true;
                }
            });
        }

    }

    /**
     * Mirrors open. The flag is cleared first and closeCamera always runs on the main looper,
     * posted if needed, so the teardown may finish after this returns.
     */
    public void close() {
        if (!mRunning) {
            Log.d(TAG, "close: camera is closed, no need to close again");
            return;
        }
        mRunning = false;
        Log.d(TAG, "close");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            closeCamera();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    closeCamera();
                }
            });
        }
    }

    /**
     * The names are kept for every later cache built by setupOutput and are also applied now if a
     * cache exists. Always returns 0.
     */
    public int setCameraTextureNames(int[] textureNames) {
        mSetTextures = textureNames;
        mHasSetTexture = true;

        if (mCameraTextureCache == null) {
            Log.d(TAG, "setCameraTextureNames will be executed when the camera open");
        } else {
            mCameraTextureCache.setTextureCache(textureNames);
            Log.d(TAG, "setCameraTextureNames will be executed immediately for mCameraTextureCache is ready");
        }

        return 0;
    }

    /**
     * Returns null when no texture cache exists, which is before open or after close. The Image is
     * null when no new frame arrived since the last call; in that case the timestamp is left
     * unset, and the byte array is the last one converted, which may belong to an earlier frame.
     */
    public Frame updateCameraFrame(Session session) {
        if (mCameraTextureCache == null) {
            Log.d(TAG, "updateCameraFrame failed for mCameraTextureCache is null");
            return null;
        }

        Frame frame = new Frame(session);
        oesId = mCameraTextureCache.updateTextureOES();
        if (oesId < 0) {
            Log.d(TAG, "updateCameraFrame failed for invalid oes textureId");
        }

        frame.mTextureID = oesId;
        frame.mTextureType = 2;
        frame.mTextureTransformMatrix = getTextureTransformByDisplayOriented();
        Image i = getLatestCameraImage();

        frame.setCameraImage(i);
        frame.setYUVByteArray(getData());
        if (i != null) {
            frame.mTimestamp = i.getTimestamp();
        }

        return frame;
    }

    /**
     * Builds a column-major 4x4 OpenGL projection from the lens intrinsics [fx, fy, cx, cy, s],
     * normalized by the part of the active array that the configured resolution covers. For
     * example, fx=500 over a 640-pixel-wide region gives mat[0]=1.5625. Returns null below API 23
     * or when the intrinsics are not reported.
     */
    public float[] getProjectionMatrix(float near, float far) {
        int _buildVersion = Build.VERSION.SDK_INT;
        if (_buildVersion < Build.VERSION_CODES.M) {
            Log.d(TAG, "getProjectionMatrix failed for Build.VERSION is: " + _buildVersion + " < 23!");
            return null;
        }

        try {
            float[] params = ((CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE)).
                    getCameraCharacteristics(String.valueOf(mCameraId))
                    .get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);

            if (params == null) {
                Log.e(TAG, "getProjectionMatrix failed for intrinsicMatrix get failed");
                return null;
            }

            final float fx = params[0];
            final float fy = params[1];
            final float u = params[2];
            final float v = params[3];
            final float skew = params[4];

            final float _near = near;
            final float _far = far;
            // The crop is the largest centered region of the active array that has the output's
            // aspect ratio. For example, a 4000x3000 array with 1920x1080 output gives cropW =
            // min(4000, 5333.3) = 4000, cropH = min(3000, 2250) = 2250, offX = 0 and offY = 375.
            Rect array = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            final float outW = mConfigResolutionSize.getWidth();
            final float outH = mConfigResolutionSize.getHeight();
            final float cropW = Math.min(array.width(), array.height() * outW / outH);
            final float cropH = Math.min(array.height(), array.width() * outH / outW);
            final float offX = (array.width() - cropW) / 2.0f;
            final float offY = (array.height() - cropH) / 2.0f;
            float[] mat = new float[16];
            mat[0] = 2.0f * fx / cropW;
            mat[1] = 0.0f;
            mat[2] = 0.0f;
            mat[3] = 0.0f;

            mat[4] = 0.0f;
            mat[5] = 2.0f * fy / cropH;
            mat[6] = 0.0f;
            mat[7] = 0.0f;

            // Shifts the principal point into clip space. For example, cx=320 in a 640-pixel-wide
            // region gives 0.
            mat[8] = 1.0f - 2.0f * (u - offX) / cropW;
            // The principal point is offset by the crop origin before it is normalized. The y term
            // has the opposite sign to the x term.
            mat[9] = 2.0f * (v - offY) / cropH - 1.0f;
            // These are the usual OpenGL perspective depth terms. With near 0.1 and far 100,
            // mat[10] = -100.1/99.9 ≈ -1.002 and mat[14] = -20/99.9 ≈ -0.2002, and mat[11] = -1
            // copies -z into w.
            mat[10] = -(_far + _near) / (_far - _near);
            mat[11] = -1.0f;

            mat[12] = 0.0f;
            mat[13] = 0.0f;
            mat[14] = -2.0f * _far * _near / (_far - _near);
            mat[15] = 0.0f;

            return mat;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns the array exactly as Camera2 reports it, [fx, fy, cx, cy, s]. It returns null below
     * API 23, when the key is missing, or when the query throws.
     */
    public float[] getAndroidCameraIntrinsicParams() {
        float[] params = null;
        int _buildVersion = Build.VERSION.SDK_INT;
        if (_buildVersion < Build.VERSION_CODES.M) {
            Log.d(TAG, "getAndroidCameraIntrinsicParams failed for Build.VERSION is: " + _buildVersion + " < 23!");
            return null;
        }

        try {

            CameraCharacteristics characteristics = ((CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE)).
                    getCameraCharacteristics(String.valueOf(mCameraId));
            params = characteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
            if (params == null) {
                Log.e(TAG, "getAndroidCameraIntrinsicParams failed for intrinsicMatrix get failed");
                return null;
            }

            return params;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Packs the lens pose into 7 floats: translation x, y, z at 0 to 2, then the rotation
     * quaternion x, y, z, w at 3 to 6, in the order Camera2 reports them. It returns null if
     * either key is missing.
     */
    public float[] getAndroidCameraExtrinsicParams() {
        float[] params = null;
        float[] angle = null;
        float[] result = null;
        int _buildVersion = Build.VERSION.SDK_INT;
        if (_buildVersion < Build.VERSION_CODES.M) {
            Log.d(TAG, "getAndroidCameraExtrinsicParams failed for Build.VERSION is: " + _buildVersion + " < 23!");
            return null;
        }

        try {
            CameraCharacteristics characteristics = ((CameraManager)
                    mContext.getSystemService(Context.CAMERA_SERVICE)).
                    getCameraCharacteristics(String.valueOf(mCameraId));
            params = characteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION);
            if (params == null) {
                Log.e(TAG, "getAndroidCameraExtrinsicParams failed for intrinsicMatrix get failed");
                return null;
            }
            angle = characteristics.get(CameraCharacteristics.LENS_POSE_ROTATION);
            if (angle == null) {
                Log.e(TAG, "getAndroidCameraExtrinsicParams failed for intrinsicMatrix get failed");
                return null;
            }
            result = new float[7];
            result[0] = params[0];
            result[1] = params[1];
            result[2] = params[2];
            result[3] = angle[0];
            result[4] = angle[1];
            result[5] = angle[2];
            result[6] = angle[3];

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Queries the characteristics again on each call and returns null on CameraAccessException.
     * configure compares requested ranges against this array.
     */
    public Range<Integer>[] getSupportFpsRange() {
        Range<Integer>[] supportedFpsRange = null;

        try {
            supportedFpsRange = ((CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE)).
                    getCameraCharacteristics(String.valueOf(mCameraId))
                    .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            for (Range<Integer> fpsRange : supportedFpsRange) {
                Log.d(TAG, "supportedFpsRange: "
                        + fpsRange.getLower().toString() + "*" + fpsRange.getUpper().toString());
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        return supportedFpsRange;
    }

    /**
     * Returns the stored list itself, sorted largest area first, or null if the size query failed.
     */
    public List<Size> getSupportResolutionSizes() {
        return mSupportResolutionSizes;
    }

    /**
     * Acquires only when the listener has flagged a new frame. acquireLatestImage drops older
     * queued images. The image returned by the previous call is closed here, so a caller must be
     * done with an Image before calling again. With two slots: A goes to slot 0 and slot 1 (empty)
     * is closed; then B goes to slot 1 and A is closed.
     */
    public Image getLatestCameraImage() {
        if (mImageReader == null) {
            Log.e(TAG, "getLatestCameraImage: failed for null imageReader!");
            return null;
        }

        try {
            if (mCameraImageUpdate.getAndSet(false)) {
                Log.e(TAG, "dbg-----mCameraImageUpdate.getAndSet(false)");
                Image image = mImageReader.acquireLatestImage();
                mCameraImages[mCameraImageIndex] = image;
                mCameraImageIndex = (mCameraImageIndex + 1) % MAX_CACHED_IMAGES;
                Image temp = mCameraImages[mCameraImageIndex];
                if (temp != null) {
                    temp.close();
                }
                mTempimage = image;
                if (image != null) {
                        synchronized (dataSyncLock) {
                            // The conversion runs under the same lock as getData, so a reader
                            // never sees a half-replaced array.
                            imageToI420(mTempimage);
                        }
                }
                return image;
            }
            Log.e(TAG, "getLatestCameraImage: failed for not available!");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the Y, U and V planes back to back into a new array sized by their remaining bytes.
     * The planes are copied as stored, with whatever row and pixel strides the Image reports. For
     * 640x480 with row stride 640 and pixel stride 1, that is 307200 + 76800 + 76800 = 460800
     * bytes. The rewinds leave each buffer readable from the start again.
     */
    private void imageToI420(Image image) {

        // 获取 Image 中的数据
        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();  // Y 分量
        ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();  // U 分量
        ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();  // V 分量

        int ySize = yBuffer.remaining();
        int uSize = uBuffer.remaining();
        int vSize = vBuffer.remaining();

        // 创建一个足够大的 byte 数组来存储所有 YUV 数据
        data = new byte[ySize + uSize + vSize];

        // 将数据从 ByteBuffers 复制到 byte 数组
        yBuffer.get(data, 0, ySize);
        uBuffer.get(data, ySize, uSize);
        vBuffer.get(data, ySize + uSize, vSize);
        yBuffer.rewind();
        uBuffer.rewind();
        vBuffer.rewind();
    }

    /**
     * Sorts by pixel area ascending and then reverses, so the largest size comes first. For
     * example, 1920x1080 (2073600) comes before 640x480 (307200). Arrays.asList is backed by the
     * array, so sorting in place works. Returns null on CameraAccessException.
     */
    private List<Size> getCameraOutputSizes(int cameraId, Class clz) {
        try {
            CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(String.valueOf(cameraId));
            StreamConfigurationMap configs = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            List<Size> sizes = Arrays.asList(configs.getOutputSizes(clz));
            Collections.sort(sizes, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return (lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
            Collections.reverse(sizes);
            return sizes;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the size with the smallest sum of width and height differences, and on a tie keeps the
     * first in array order. For a 1280x720 target, 1280x960 (difference 240) beats 1024x768
     * (difference 304). It returns null only if the size array is empty.
     */
    private Size findOptimalSize(int targetWidth, int targetHeight) {
        StreamConfigurationMap configs = mCameraCharacteristics
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = configs.getOutputSizes(SurfaceTexture.class);
        Size optimalSize = null;
        int minDifference = Integer.MAX_VALUE;

        for (Size size : sizes) {
            int difference = Math.abs(size.getWidth() - targetWidth) + Math.abs(size.getHeight() - targetHeight);
            if (difference < minDifference) {
                minDifference = difference;
                optimalSize = size;
            }
        }
        Log.d(TAG,"findOptimalSize = "+optimalSize);
        return optimalSize;
    }
    /**
     * Among sizes that fit inside width x height, picks the one whose aspect ratio is closest, and
     * on a tie keeps the first. For 1920x1080, 1280x720 (difference 0) beats 1440x1080 (difference
     * 0.444). If nothing fits, it falls back to the largest supported size.
     */
    private Size getBestPreviewSize(final int width, final int height) {
        StreamConfigurationMap configs = mCameraCharacteristics
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = configs.getOutputSizes(SurfaceTexture.class);

        double bestRatioDiff = Double.MAX_VALUE;
        Size bestSize = null;
        for (Size cameraSize : sizes) {
            if (cameraSize.getWidth() <= width && cameraSize.getHeight() <= height) {
                double ratioDiff = Math.abs(((double) cameraSize.getWidth()) / cameraSize.getHeight() - ((double) width) / height);
                if (ratioDiff < bestRatioDiff) {
                    bestRatioDiff = ratioDiff;
                    bestSize = cameraSize;
                }
            }
        }

        if (bestSize == null) {
            return mSupportResolutionSizes.get(0);
        }

        return bestSize;
    }

    /**
     * Returns 16 floats, read as a column-major texture matrix. ROTATION_0 uses the cache's own
     * transform. The other rotations use fixed matrices: 90 maps (s, t) to (s, 1-t), so (0.25,
     * 0.25) becomes (0.25, 0.75); 180 maps (s, t) to (1-t, s); 270 maps it to (1-s, t). An unknown
     * rotation, or ROTATION_0 with no cache, returns all zeros.
     */
    private float[] getTextureTransformByDisplayOriented() {
        float[] textureTransformByDisplayOriented = new float[16];

        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int windowRotation = display.getRotation();
        switch (windowRotation) {
            case Surface.ROTATION_0:
                if (mCameraTextureCache != null) {
                    textureTransformByDisplayOriented = mCameraTextureCache.getTextureTransform();
                } else {
                    Log.e(TAG, "getTextureTransformByDisplayOriented failed for mCameraTextureCache is null!");
                }
                Log.i(TAG, "getTextureTransformByDisplayOriented ROTATION_0");
                break;
            case Surface.ROTATION_90:
                textureTransformByDisplayOriented = new float[]{
                        1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 1.0f,
                };
                Log.i(TAG, "getTextureTransformByDisplayOriented ROTATION_90");
                break;
            case Surface.ROTATION_180:
                textureTransformByDisplayOriented = new float[]{
                        0.0f, 1.0f, 0.0f, 0.0f,
                        -1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f,
                        1.0f, 0.0f, 0.0f, 1.0f,
                };
                Log.i(TAG, "getTextureTransformByDisplayOriented ROTATION_180");
                break;
            case Surface.ROTATION_270:
                textureTransformByDisplayOriented = new float[]{
                        -1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f,
                        1.0f, 0.0f, 0.0f, 1.0f,
                };
                Log.i(TAG, "getTextureTransformByDisplayOriented ROTATION_270");
                break;
            default:
                break;
        }

        return textureTransformByDisplayOriented;
    }

    /**
     * mContext and mSession must be set before initCameraConfig, which queries the camera through
     * the context. The listener reads mCameraImageUpdate only when a frame arrives, so it can be
     * created before the flag is assigned.
     */
    public AndroidCameraProxy(Context context, Session session) {
        mOutputSurfaces = new LinkedList<>();

        mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Log.e(TAG, "dbg-----onImageAvailable(ImageReader reader)");
                mCameraImageUpdate.set(true);
            }
        };
        mCameraImageUpdate = new AtomicBoolean(false);
        mCameraOpenCloseLock = new Semaphore(1);
        mRunning = false;
        mContext = context;
        mSession = session;
        initCameraConfig();
    }

    /**
     * close may be posted to the main looper, so the surface list and texture names can be cleared
     * before the camera teardown has actually run.
     */
    public void destroy() {
        close();

        mOutputSurfaces.clear();
        mSetTextures = null;
        mCameraImageUpdate.set(false);
    }

    /**
     * Each call writes to a new file named by the current millisecond time, appending the bytes
     * plus a line separator. FileOutputStream does not create the directory, so it must already
     * exist; failures are only printed, and the stream is closed in all cases.
     */
    public void writeDataToFile(byte[] data) {
        FileOutputStream fos = null;
        try {
            // 获取当前系统时间作为文件名
            String currentTime = String.valueOf(System.currentTimeMillis());

            // 使用当前时间来生成文件路径
            String filePath = "/sdcard/DataCollector/" + currentTime;
            fos = new FileOutputStream(filePath, true); // true 表示追加数据
            fos.write(data);
            fos.write(System.lineSeparator().getBytes()); // 换行
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the three configuration values under the same names as the outer fields. As a
     * non-static inner class, each instance belongs to an AndroidCameraProxy.
     */
    public class CameraConfig {
        private Size mConfigCpuImageSize;
        private Range<Integer> mConfigFpsRange;
        private Size mConfigResolutionSize;
    }
}
