/*
 * Drives an Android camera for a face-tracking feature: it opens the front or back camera, picks
 * an NV21 preview size near a height requested from JS, and renders frames through a
 * CameraRenderer fed by a SurfaceTexture. The expected order is openCVCamera (open, then
 * parameters, orientation, size and buffer), then startPreview; stopPreview with closeCVCamera, or
 * doOnPause, tears it down. Each preview frame reaches a callback that posts a render request to a
 * dedicated HandlerThread and hands the single preview buffer back to the camera. Filter changes
 * run on that same thread. Static helpers write frames as JPEG or raw files under the app's
 * external data folder.
 */
package com.nearme.instant.game.cvface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.nearme.instant.game.JNI;
import com.nearme.instant.game.cvface.glfilter.color.bean.DynamicColor;
import com.nearme.instant.game.cvface.glfilter.resource.CameraFilterHelper;
import com.nearme.instant.game.cvface.glfilter.resource.ResourceJsonCodec;
import com.nearme.instant.game.cvface.glfilter.resource.bean.ResourceData;
import com.nearme.instant.game.cvface.glfilter.utils.OpenGLUtils;
import com.nearme.instant.game.cvface.render.CameraRenderer;
import com.nearme.instant.game.utils.XGameImageUtil;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;

import org.elrarix.lib.ElrarixCVFaceManager;

public class CVFaceProxy {

    private final static String TAG = CVFaceConstants.CV_FACE_TAG;

    /**
     * Scale types pick a height/width ratio in getPreviewScale; updateCameraParams passes
     * SCALE_TYPE_4_3, giving 0.75.
     */
    private static final int SCALE_TYPE_4_3 = 1;
    private static final int SCALE_TYPE_16_9 = 2;

    /**
     * A compile-time true, so the start guard in addCVFacePreviewTask and the frame length check
     * in doCVFacePreviewTask always run.
     */
    private static final boolean DEBUG = true;

    private Activity mActivity;

    private Camera mCamera; // 相机
    private Camera.Size mPreviewSize;
    /**
     * Holds 0 or 1, the Camera.CameraInfo facing values; switchCamera flips it with XOR and
     * openCamera matches it against each camera's facing.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT; // 0 - 后置 1 - 前置
    /**
     * Target preview height that getFitPreviewSize aims for; resetResolution compares against it
     * to skip a restart.
     */
    private int mResolution; // 分辨率
    /**
     * Height/width ratio a supported preview size must match exactly to be considered.
     */
    private float mPreviewScale; // 比例
    /**
     * Preview height requested from JS, copied into mResolution by updateCameraParams.
     */
    private int mPreviewParamFromJS = 240;

    /**
     * Index of the opened camera, used by setCameraDisplayOrientation to read its CameraInfo
     * again.
     */
    int mCurrentCamIndex = 0;

    /**
     * Single NV21 callback buffer of width*height*3/2 bytes, replaced whenever initPreviewBuffer
     * runs.
     */
    public byte[] mBuffer;

    /**
     * Set from the chosen preview size in initPreviewSize, in the camera's own order; startPreview
     * swaps them for portrait activities.
     */
    public int mPreviewWidth;
    public int mPreviewHeight;
    public int mDegrees;

    private byte[] mNv21;
    /**
     * Set last by startPreview and cleared by stopTrackThread; it gates frame tasks and is
     * resetResolution's sign that the restart finished.
     */
    private boolean mThreadStart = false;
    private boolean mIsKilled;
    private boolean mEnableSensor;
    private Thread mTrackThread;
    private volatile boolean mIsTracking;
    private volatile boolean mIsNv21DataReady;

    /**
     * The handler thread is started here so render requests and filter changes have a looper to
     * run on from the first frame.
     */
    public CVFaceProxy(Activity activity) {
        this.mActivity = activity;
        XGameImageUtil.setApplicationContext(activity.getApplicationContext());
        mHandlerThread = new HandlerThread("cv_face_preview_thread");
        mHandlerThread.start();
        mHandler = new CVFaceHandler(mActivity, mHandlerThread.getLooper());
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    public boolean isFrontCamera() {
        return mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.mPreviewCallback = previewCallback;
    }

    /**
     * Only flips the flag that lets addCVFacePreviewTask post work; no thread is created here, the
     * HandlerThread from the constructor does the work.
     */
    public void startTrackThread() {
        mThreadStart = true;
    }

    private CVFaceHandler mHandler;
    private HandlerThread mHandlerThread;
    private boolean hasInitFilter;

    SurfaceTexture surfaceTexture;
    CameraRenderer mCameraRender;

    /**
     * Posts a render request, then returns mBuffer to the camera queue; with
     * setPreviewCallbackWithBuffer frames are delivered only into queued buffers, so skipping
     * addCallbackBuffer would stop further callbacks.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) return;
            addCVFacePreviewTask(data);
            if (mCamera!=null) mCamera.addCallbackBuffer(mBuffer);
        }
    };

    /**
     * The frame bytes are not passed on; the posted task only calls requestRender, and checks the
     * renderer for null when it runs because stopPreview may clear it after posting.
     */
    private void addCVFacePreviewTask(final byte[] data) {
        // Frames that arrive before startPreview completes or after stopTrackThread are dropped
        // with a warning.
        if (DEBUG && !mThreadStart) {
            XGameLogger.w(CVFaceConstants.CV_FACE_TAG, " add preview task , thread un start.");
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCameraRender != null) {
                        mCameraRender.requestRender();
                    }
                }
            });
        }
    }

    /**
     * bytearray到 bitmap
     */
    public static Bitmap byteArrayToBitmap(byte[] data, int width, int height) {
        // data must hold at least width*height*4 bytes of ARGB_8888 pixels, e.g. 307200 for
        // 320x240; copyPixelsFromBuffer throws when the buffer is shorter.
        ByteBuffer buf = ByteBuffer.wrap(data);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.copyPixelsFromBuffer(buf);
        return out;
    }

    private void doCVFacePreviewTask(byte[] nv21Data) {
        try {
            // Four bytes per pixel; rotation swaps the sides but keeps the pixel count, so this
            // size fits either orientation.
            byte[] rgbaData = new byte[mPreviewWidth * mPreviewHeight * 4];
            // The native call fills this with the width and height of the converted image, which
            // become the callback's dimensions.
            int[] resultLength = new int[2];
            XGameLogger.d(TAG, " time monitor begins nv21 length = " + nv21Data.length
                    + ", width  = " + mPreviewWidth + " height = " + mPreviewHeight);
            // NV21 is width*height luma bytes plus half that of interleaved chroma, e.g. 320x240
            // must be 115200 bytes; a frame of another size returns with no callback.
            if (DEBUG && mPreviewWidth * mPreviewHeight * 3 / 2 != nv21Data.length) {
                XGameLogger.e(TAG, " time monitor begins error");
                return;
            }
            long beignTime = System.currentTimeMillis();
            // Back camera (facing 0) is rotated 90 degrees; the front camera is rotated 270 and
            // mirrored, so it shows a mirror view.
            if (mCameraFacing == 0) {
                JNI.nativeCVFaceRgbRotate(nv21Data, rgbaData, 90f, mPreviewWidth, mPreviewHeight, resultLength);
            } else {
                JNI.nativeCVFaceRgbRotateMirror(nv21Data, rgbaData, 270f, mPreviewWidth, mPreviewHeight, resultLength);
            }
            long endConvertTime = System.currentTimeMillis();
            XGameLogger.d(TAG, " time monitor convert calls convert time =  " + (endConvertTime - beignTime));

            JNI._cvFaceCameraStartPreviewCallback(ElrarixCVFaceManager._CV_FACE_START_PREVIEW,
                    ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_SUCCESS, resultLength[0],
                    resultLength[1], rgbaData, "preview success");

        } catch (Throwable throwable) {
            // Any failure, native errors included, still reports the fail code with the exception
            // text, so the JS side gets a reply either way.
            byte[] fake = new byte[1];
            JNI._cvFaceCameraStartPreviewCallback(ElrarixCVFaceManager._CV_FACE_START_PREVIEW,
                    ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_FAIL, mPreviewWidth,
                    mPreviewHeight, fake, throwable.toString());
            XGameLogger.e(TAG, throwable.toString());
        }
    }

    /**
     * Lets callers queue mBuffer again by hand; does nothing without an open camera.
     */
    public void addCallbackBuffer() {
        if (mCamera != null) {
            mCamera.addCallbackBuffer(mBuffer);
        }
    }

    /**
     * Built on texture name 0 and detached at once from the current GL context, leaving it free to
     * be attached to another context later.
     */
    private SurfaceTexture createDetachedSurfaceTexture() {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.detachFromGLContext();
        return surfaceTexture;
    }

    public void stopTrackThread() {
        // Pending render and filter tasks are dropped before the flag is cleared, so nothing
        // queued runs once preview stops.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        mThreadStart = false;
    }

    /**
     * Overrides nothing, so it serves only to run posted Runnables on the preview thread's looper;
     * the activity is held through a WeakReference.
     */
    public static class CVFaceHandler extends Handler {
        private WeakReference<Activity> reference;

        public CVFaceHandler(Activity mActivity, Looper mLooper) {
            super(mLooper);
            reference = new WeakReference<>(mActivity);
        }
    }

    /**
     * Writes an RGBA buffer of width*height*4 bytes as a JPEG in cvimage_rgba under the app's
     * external data folder; errors are logged, not thrown.
     */
    public static void convertRgba(Context context, byte[] nv21, int width, int height) {
        try {
            File outputDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getPackageName() + "/cvimage_rgba");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            // Names use the millisecond clock, so two saves in the same millisecond to one folder
            // write the same file.
            String outputFile = outputDir + "/" + System.currentTimeMillis() + "_cvImage.jpg";
            Bitmap bitmap = byteArrayToBitmap(nv21, width, height);
            saveBitmap(outputFile, bitmap);

        } catch (Exception e) {
            XGameLogger.e(TAG, " save image  exception = " + e.toString());
        }
    }

    /**
     * Same as convertRgba but into cvimage_rgba_rotate, keeping rotated frames apart from
     * unrotated ones.
     */
    public static void convertRgbaRotate(Context context, byte[] nv21, int width, int height) {
        try {
            File outputDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getPackageName() + "/cvimage_rgba_rotate");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            String outputFile = outputDir + "/" + System.currentTimeMillis() + "_cvImage.jpg";
            Bitmap bitmap = byteArrayToBitmap(nv21, width, height);
            saveBitmap(outputFile, bitmap);

        } catch (Exception e) {
            XGameLogger.e(TAG, " save image  exception = " + e.toString());
        }
    }

    /**
     * Same as convertRgba but into cvimage_rgba_rotate_mirror for the rotated and mirrored frames.
     */
    public static void convertRgbaRotateMirror(Context context, byte[] nv21, int width, int height) {
        try {
            File outputDir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getPackageName() + "/cvimage_rgba_rotate_mirror");
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            String outputFile = outputDir + "/" + System.currentTimeMillis() + "_cvImage.jpg";
            Bitmap bitmap = byteArrayToBitmap(nv21, width, height);
            saveBitmap(outputFile, bitmap);

        } catch (Exception e) {
            XGameLogger.e(TAG, " save image  exception = " + e.toString());
        }
    }

    /**
     * A null bitmap is ignored; missing parent folders are made, quality is 100, the stream is
     * closed in finally even if compress fails, and IO errors are printed rather than rethrown.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        File file = new File(path);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dumps the frame bytes with no header, so reading them back needs the width and height from
     * elsewhere, e.g. 115200 bytes for a 320x240 frame.
     */
    private void saveNV21ToFile(Context context, byte[] nv21) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cvimage_nv21_raw");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir + "/" + System.currentTimeMillis() + "_cvNV21";

        FileOutputStream outFile = null;
        BufferedOutputStream outBuff = null;
        try {
            outFile = new FileOutputStream(path);
            outBuff = new BufferedOutputStream(outFile);
            outBuff.write(nv21);
            outBuff.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * NV21转换YUV420P
     */
    public static final int NV21_TO_yuv420P(byte[] yuv420p, byte[] nv12, int width, int height) {

        long start = System.currentTimeMillis();

        // yuv420p must hold width*height*3/2 bytes: a Y plane of width*height, then two planes of
        // width*height/4.
        int y_size = width * height;
        int u_size = width * height / 4;

        System.arraycopy(nv12, 0, yuv420p, 0, y_size);

        // The first loop takes the odd chroma offsets, the second the even ones; NV21 stores V,U
        // pairs, so the output is Y,U,V. For 4x2: y_size 8, u_size 2, source bytes 9 and 11 land
        // at 8 and 9, then 8 and 10 land at 10 and 11.
        int k = y_size, j = y_size;
        for (int i = u_size; i > 0; i--) {
            yuv420p[j++] = nv12[k + 1];
            k += 2;
        }
        for (; u_size > 0; u_size--) {
            yuv420p[j++] = nv12[y_size];
            // y_size is reused here as the read cursor over the even chroma bytes once the Y plane
            // is copied.
            y_size += 2;
        }
        long end = System.currentTimeMillis();
        XGameLogger.d(TAG, "NV21_TO_yuv420P  time cost:  " + (end - start));
        // The result is only in yuv420p; the return value is always 0.
        return 0;
    }

    public static void saveYUVtoJPG(Context context, byte[] data, int width, int height) {

        // Empty data returns before any folder is made.
        if (data.length == 0) {
            return;
        }

        File outputDir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/cvimage_nv21");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        String outputFile = outputDir + "/" + System.currentTimeMillis() + "_cvImage.jpg";

        // data is read as a full NV21 frame of width*height; the whole frame is compressed at
        // quality 100 into memory, then written in one go.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        Rect rect = new Rect(0, 0, width, height);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compressToJpeg(rect, 100, baos);

        File file = new File(outputFile);
        String dirPath = file.getParentFile().getAbsolutePath();

        try {
            File dir = new File(dirPath);
            if (!dir.exists()) dir.mkdir();
            file = new File(outputFile);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no camera is open.
     */
    public List<Camera.Size> getSupportPreviewSize() {
        if (mCamera == null) {
            return null;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        return parameters.getSupportedPreviewSizes();
    }

    private void initConfig() {
        // Copies the chosen and supported sizes into static CVFaceConfig fields as they are at
        // call time, null before a camera is opened.
        CVFaceConfig.cameraPreviewSize = getPreviewSize();
        CVFaceConfig.supportPreviewSize = getSupportPreviewSize();
    }

    public void openCVCamera(int previewParamJs, String position) {
        try {
            // Setting this lets doOnResume start the accelerometer again after a pause.
            mEnableSensor = true;
            AccelerometerManager.start(mActivity);
            mPreviewParamFromJS = previewParamJs;
            XGameLogger.d(TAG, "preview param from js = " + mPreviewParamFromJS
                    + ", now active sensor.");
            // "back" selects facing 0; any other value, null included, selects the front camera.
            if ("back".equals(position)) {
                mCameraFacing = 0;
            } else {
                mCameraFacing = 1;
            }
            openCamera(mCameraFacing);
            updateCameraParams();
        } catch (Exception e) {
            XGameLogger.e(TAG, "open cv camera exception = " + e.toString());
        }
    }

    public void startPreview() {
        try {
            if (mCamera != null) {
                XGameLogger.d(TAG, "startPreview()"
                        + " previewWidth = " + mPreviewWidth
                        + ", previewHeight = " + mPreviewHeight);
                // Needs an open camera and a preview size from openCVCamera; the camera gets its
                // texture and buffered callback and starts before the renderer is built and bound
                // to the same texture.
                if (surfaceTexture == null) {
                    surfaceTexture = createDetachedSurfaceTexture();
                }
                mCamera.setPreviewTexture(surfaceTexture);
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                mCamera.startPreview();
                // 开启GPU抽象层
                mCameraRender = new CameraRenderer(mActivity);
                mCameraRender.initRenderer();
                mCameraRender.bindInputSurfaceTexture(surfaceTexture);
                // Landscape keeps the camera's width and height; portrait swaps them, e.g. a
                // 320x240 preview becomes a 240x320 texture.
                if (JNI._isActivityLandScape()) {
                    mCameraRender.setTextureSize(mPreviewWidth, mPreviewHeight);
                } else {
                    mCameraRender.setTextureSize(mPreviewHeight, mPreviewWidth);
                }
                // A second OES texture and SurfaceTexture go to onSurfaceCreated, apart from the
                // camera's input texture.
                int oesTextureId = OpenGLUtils.createOESTexture();
                SurfaceTexture temp = new SurfaceTexture(oesTextureId);
                mCameraRender.onSurfaceCreated(temp);
                if (JNI._isActivityLandScape()) {
                    // The preview sizes are treated as dp and turned into pixels for the output
                    // size.
                    mCameraRender.onSurfaceChanged(XGameImageUtil.dp2px(mActivity, mPreviewWidth), XGameImageUtil.dp2px(mActivity, mPreviewHeight));
                } else {
                    mCameraRender.onSurfaceChanged(XGameImageUtil.dp2px(mActivity, mPreviewHeight), XGameImageUtil.dp2px(mActivity, mPreviewWidth));
                }
                // Reached only if every step above succeeded; any exception leaves the flag unset.
                startTrackThread();
            }
        } catch (Exception e) {
            XGameLogger.e(TAG, "startPreview() e = " + e.toString());
        }
    }

    public void stopPreview() {
        try {
            if (mCamera != null) {
                XGameLogger.d(TAG, "stopPreview()");
                mCamera.stopPreview();
                // The renderer is destroyed and the texture dropped, so the next startPreview
                // builds both anew; the camera itself stays open.
                mCameraRender.onSurfaceDestroyed();
                mCameraRender.destroyRenderer();
                mCameraRender = null;
                surfaceTexture = null;
                stopTrackThread();
            }
        } catch (Exception e) {
            XGameLogger.e(TAG, "stopPreview e = " + e.toString());
        }
    }

    public void doOnPause() {
        // The camera is fully released here; doOnResume only restarts the sensor, and startPreview
        // does nothing until openCVCamera opens a camera again.
        stopPreview();
        closeCVCamera();
        AccelerometerManager.stop();
    }

    public void doOnResume() {
        if (mEnableSensor) {
            XGameLogger.d(TAG, "register sensor when resume.");
            AccelerometerManager.start(mActivity);
        }
    }

    public boolean resetResolution(int resolution) {
        // An unchanged value sends a success callback yet returns false; true comes back only when
        // a real restart completes, and that path sends no reset callback from here.
        if (mResolution == resolution) {
            XGameLogger.d(TAG, " the resolution is the same.");
            JNI._cvFaceCameraResetResolutionCallback(ElrarixCVFaceManager._CV_FACE_RESET_RESILUTION,
                    ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_SUCCESS, "the resolution is the same.");
            return false;
        }
        mResolution = resolution;
        if (mCamera == null) {
            XGameLogger.e(TAG, "resetResolution camera is null.");
            JNI._cvFaceCameraResetResolutionCallback(ElrarixCVFaceManager._CV_FACE_RESET_RESILUTION,
                    ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_FAIL, "camera is null");
            return false;
        }
        try {
            // Preview is stopped first because initPreviewSize changes the preview size and
            // initPreviewBuffer sizes a new buffer from it.
            stopPreview();
            setCameraDisplayOrientation(mActivity, mCamera);
            initPreviewSize();
            initPreviewBuffer();
            startPreview();
            // startPreview swallows its own exceptions, so the flag it sets last is the only sign
            // it completed.
            if (!mThreadStart) {
                throw new IllegalStateException("start preview failed");
            }
            return true;
        } catch (Exception e) {
            XGameLogger.e(TAG, "reset resolution e = " + e.toString());
            JNI._cvFaceCameraResetResolutionCallback(ElrarixCVFaceManager._CV_FACE_RESET_RESILUTION,
                    ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_FAIL, e.toString());
            return false;
        }
    }

    public void closeCVCamera() {
        try {
            if (mCamera != null) {
                XGameLogger.d(TAG, "releaseCamera()");
                // Texture and callback are detached before release; the renderer is untouched,
                // which is why doOnPause calls stopPreview first.
                mCamera.setPreviewTexture(null);
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;

            }
        } catch (Exception e) {
            XGameLogger.e(TAG, "releaseCamera() e = " + e.toString());
        }
    }

    private void updateCameraParams() {
        if (mCamera == null) {
            return;
        }
        // Order matters: NV21 format first, then orientation, then the size chosen from
        // mResolution, then the buffer, which is width*height*3/2 of that size.
        mResolution = mPreviewParamFromJS;
        mPreviewScale = getPreviewScale(SCALE_TYPE_4_3);
        initParameters();
        setCameraDisplayOrientation(mActivity, mCamera);
        initPreviewSize();
        initPreviewBuffer();
    }

    /**
     * 初始化Camera 参数
     */
    private void initParameters() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Flash off and auto focus are set only when the camera lists them; NV21 is the layout
            // the buffer size and native conversion expect. A failure is printed and leaves the
            // camera's current settings.
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPictureFormat(ImageFormat.JPEG);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Camera 预览尺寸
     */
    private void initPreviewSize() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // 获取需要的预览尺寸
        Camera.Size size = getFitPreviewSize(parameters);

        mPreviewSize = size;
        //设置预览大小
        parameters.setPreviewSize(mPreviewWidth = mPreviewSize.width, mPreviewHeight = mPreviewSize.height);

        XGameLogger.d(TAG, "initPreviewSize() mPreviewWidth: " + mPreviewWidth
                + ", mPreviewHeight: " + mPreviewHeight);

        mCamera.setParameters(parameters);
    }

    private void openCamera(int cameraType) {
        // Any open camera is closed first; the first camera whose facing equals cameraType is
        // opened, and if none matches mCamera stays null and the later setup steps return early.
        closeCVCamera();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            //Camera.CameraInfo.CAMERA_FACING_FRONT或者 Camera.CameraInfo.CAMERA_FACING_BACK
            if (cameraInfo.facing == cameraType) {
                mCamera = Camera.open(i);
                mCurrentCamIndex = i;
                break;
            }
        }
    }

    private void initPreviewBuffer() {
        try {
            if (mCamera == null) {
                return;
            }
            // A new buffer replaces the old one and is queued at once, together with the texture
            // and buffered callback, so the camera has a target before preview starts.
            mBuffer = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
            XGameLogger.d(TAG, "initPreviewBuffer() mBuffer.length: " + mBuffer.length);
            mCamera.addCallbackBuffer(mBuffer);

            if (surfaceTexture == null) {
                surfaceTexture = createDetachedSurfaceTexture();
            }

            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);

        } catch (Exception e) {
            XGameLogger.e(TAG, " init preview buffer e = " + e.toString());
        }
    }

    private float getPreviewScale(int scaleType) {
        // Returns height/width; an unknown type falls back to the screen ratio snapped to 4:3 or
        // 16:9.
        if (scaleType == SCALE_TYPE_4_3) {
            return 3f / 4f;
        } else if (scaleType == SCALE_TYPE_16_9) {
            return 9f / 16f;
        } else {
            return getScreenScale();
        }
    }

    private float getScreenScale() {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float scale = 1.f;
        // Uses short side over long side. For 1080x2340: 0.4615, off 3/4 by 0.288 and off 9/16 by
        // 0.101, so 9/16 is returned; a tie returns 3/4.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            scale = (float) displayMetrics.heightPixels / (float) displayMetrics.widthPixels;
        } else {
            scale = (float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels;
        }
        XGameLogger.d(TAG, "displayMetrics.widthPixels : " + (float) displayMetrics.widthPixels);
        XGameLogger.d(TAG, "displayMetrics.heightPixels : " + (float) displayMetrics.heightPixels);
        XGameLogger.d(TAG, "scale : " + scale);
        float offset1 = Math.abs(scale - 3f / 4f);
        float offset2 = Math.abs(scale - 9f / 16f);
        if (offset1 > offset2) {
            return 9f / 16f;
        } else {
            return 3f / 4f;
        }
    }

    private Camera.Size getFitPreviewSize(Camera.Parameters parameters) {
        int closestWith = Integer.MAX_VALUE;
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        int index = 0;
        for (int i = 0; i < sizeList.size(); i++) {
            Camera.Size size = sizeList.get(i);
            XGameLogger.d(TAG, "SupportedPreviewSize, width: " + size.width + ", height: " + size.height);
            // Exact float match: 640x480 passes since 640*0.75 is 480.0; 1280x720 fails since 960
            // is not 720. Heights must also be multiples of 120.
            if (size.width * mPreviewScale != size.height || size.height % 120 != 0) {
                continue;
            }
            // With mResolution 240, 320x240 is returned at once; otherwise the first size with the
            // smallest offset wins, and if no size passes the filter index stays 0, so the first
            // supported size is returned.
            int offset = Math.abs(mResolution - size.height);
            if (offset == 0) {
                return size;
            }
            if (closestWith > offset) {
                closestWith = offset;
                index = i;
            }
        }
        return sizeList.get(index);
    }

    public void switchCamera() {
        // Toggles 0 and 1, then reopens and reconfigures; preview is not started here.
        mCameraFacing = mCameraFacing ^ 1;

        openCamera(mCameraFacing);

        try {
            updateCameraParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCameraDisplayOrientation(Activity activity, Camera camera) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCamIndex, cameraInfo);

        WindowManager windowManager = activity.getWindowManager();
        int degrees = 0;
        int rotation = windowManager.getDefaultDisplay().getRotation();

        int result = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // For front cameras the sum is negated to undo the mirror: orientation 270 with rotation
        // 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // 压缩到range [0, 360)
        } else {
            // Back camera with orientation 90 and rotation 0 gives (90-0+360)%360 = 90.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);

        XGameLogger.e("cvFaceManager", " index = " + mCurrentCamIndex
                + " rotation = " + rotation + " result = " + result);

    }

    /**
     * 滤镜相关
     */
    /**
     * 切换动态滤镜
     */
    public void changeDynamicFilter(final int filterIndex) {
        // Does nothing without a renderer; the work is posted to the handler thread, and
        // hasInitFilter is read and set only there, so the assets are set up once.
        if (mActivity == null || mCameraRender == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!hasInitFilter) {
                        CameraFilterHelper.initAssetsFilter(mActivity);
                        hasInitFilter = true;
                    }
                    changeDynamicFilterInner(filterIndex);
                }
            });
        }
    }

    private void changeDynamicFilterInner(int filterIndex) {
        DynamicColor dynamicColor = null;
        String path = CameraFilterHelper.getFilterDirectory(mActivity)
                + File.separator
                + CameraFilterHelper.getFilterList().get(filterIndex).unzipFolder;
        // A "none" folder skips decoding and a failed decode leaves null, so either way the
        // renderer gets null; an index outside the filter list throws from get.
        if (!CameraFilterHelper.getFilterList().get(filterIndex).unzipFolder.equalsIgnoreCase("none")) {
            try {
                dynamicColor = ResourceJsonCodec.decodeFilterData(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copied to a local so a concurrent stopPreview cannot clear it between the null check and
        // the call.
        CameraRenderer renderer = mCameraRender;
        if (renderer != null) {
            renderer.changeFilter(dynamicColor);
        }
    }

}
