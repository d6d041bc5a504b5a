/*
 * Runs an OAR SDK session and passes its output to native code through JNI. doOnCreate builds the
 * GL surface and the renderer, and pause, resume and destroy return early until it has run.
 * doOnResume creates and resumes the session when needed and reports the start result to native
 * code. On each GL frame, onDrawFrame takes a frame from the session, sends its YUV bytes, a
 * rotated preview and the current pose to native code, and draws tracked planes. A handler thread
 * started in the constructor serves the display rotation helper.
 */
package com.nearme.instant.game.arcore;

import android.app.Activity;
import android.content.Context;
import android.media.Image;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.nearme.instant.game.JNI;
import com.nearme.instant.game.arcore.common.helpers.DisplayRotationHelper;
import com.nearme.instant.game.arcore.common.helpers.SnackbarHelper;
import com.nearme.instant.game.arcore.common.helpers.TrackingStateHelper;
import com.nearme.instant.game.arcore.common.render.BackgroundRenderer;
import com.nearme.instant.game.arcore.common.render.PlaneRenderer;
import com.nearme.instant.game.arcore.common.render.SampleRender;
import com.nearme.instant.game.utils.XGameImageUtil;
import com.nearme.instant.game.utils.XGameLogger;
import com.galvotia.oarservice.data.PoseInfo;
import com.galvotia.oarservice.data.StateInfo;
import com.oplus.oarsdk.Camera;
import com.oplus.oarsdk.Frame;
import com.oplus.oarsdk.Plane;
import com.oplus.oarsdk.Session;

import java.lang.ref.WeakReference;

import org.elrarix.lib.ElrarixCVFaceManager;

/**
 * Runs an OAR SDK session and forwards camera preview frames and pose data to the native layer.
 */
public class XGameARProxy implements SampleRender.Renderer {
    public static final String TAG = "XGameARProxy";

    /**
     * Set by the session's onConnected callback. onDrawFrame does nothing until it is true.
     */
    private  boolean mSessionConnected = false;

    private HandlerThread mHandlerThread;
    private ARProxyHandler mARProxyHandler;

    private static final float Z_NEAR = 0.1f;
    private static final float Z_FAR = 100f;

    private GLSurfaceView surfaceView;
    private Activity mActivity;

    /**
     * Runs on the background thread's looper and keeps only a weak reference to the activity, so
     * it does not keep the activity from being collected.
     */
    public static class ARProxyHandler extends Handler {
        private WeakReference<Activity> reference;
        public ARProxyHandler(Activity activity, Looper looper) {
            super(looper);
            this.reference = new WeakReference<>(activity);
        }
    }

    private boolean installRequested;

    private Session session;
    private final SnackbarHelper messageSnackbarHelper = new SnackbarHelper();
    private DisplayRotationHelper displayRotationHelper;
    private final TrackingStateHelper trackingStateHelper;
    private SampleRender render;

    private PlaneRenderer planeRenderer;
    private BackgroundRenderer backgroundRenderer;
    /**
     * Makes sure the camera texture is handed to the session only once, after onSurfaceCreated has
     * built the background renderer.
     */
    private boolean hasSetTextureNames = false;

    // Temporary matrix allocated here to reduce number of allocations for each frame.
    private final float[] modelMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] modelViewMatrix = new float[16]; // view x model

    private final float[] modelViewProjectionMatrix = new float[16]; // projection x view x model

    private boolean isXGameARProcyInited = false;


    /**
     * Starts the handler thread before building the handler so the thread's looper already exists.
     */
    public XGameARProxy(Activity activity) {
        mActivity = activity;
        trackingStateHelper = new TrackingStateHelper(mActivity);
        mHandlerThread = new HandlerThread("ar_core_proxy_thread");
        mHandlerThread.start();
        mARProxyHandler = new ARProxyHandler(mActivity, mHandlerThread.getLooper());
    }

    /**
     * Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Reads the session's current pose and passes its timestamp, confidence, translation and
     * rotation arrays to native code as a successful matrix callback.
     */
    private void getPose() {
        if (session == null) {
            return;
        }
        final StateInfo stateInfo = session.getOxdrUnityState();
        stateInfo.getStatus();
        PoseInfo poseInfo = stateInfo.getPose();
        long timestamp = poseInfo.getTimestamp();

        float[] posArray = poseInfo.getTranslation();
        float[] rotation = poseInfo.getRotation();
        float confidence = poseInfo.getConfidence();

        JNI._ArPoseMatrixCallBack(ElrarixCVFaceManager._AR_CORE_MATRIX_CALLBACK, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_SUCCESS, timestamp, confidence, posArray, rotation);


    }

    private void imageYuvDataCallBack(byte[] data) {

        //获取YUV数据
        if (data != null && data.length > 9) {
            // Logs the first ten bytes and the length only when at least ten bytes exist. The data
            // is passed to native code in every case, even when null.
            XGameLogger.d(TAG, "getImageYUV: YUV420 data = " + data[0] + " " + data[1] + " " + data[2] + " " + data[3] + " "
                    + data[4] + " " + data[5] + " " + data[6] + " " + data[7] + " " + data[8] + " " + data[9]);
            //长度
            XGameLogger.d(TAG, "YUV420,length = " + data.length);
        }

        JNI._ArImageYUVCallBack(ElrarixCVFaceManager._AR_CORE_IMAGE_YUV_CALLBACK, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_SUCCESS, data, "getImageYUV success");
    }
    /**
     * Prepares the surface view and the renderer.
     */
    public void doOnCreate() {
        // getGLSurfaceView returns null until this runs. SampleRender calls back into this object
        // for surface and frame events.
        surfaceView = new GLSurfaceView(mActivity);
        // Set up renderer.
        displayRotationHelper = new DisplayRotationHelper(mActivity);
        render = new SampleRender(surfaceView, this, mActivity.getAssets());

        installRequested = false;

        isXGameARProcyInited = true;
    }

    public void doOnDestroy() {
        if (!isXGameARProcyInited) {
            return;
        }
        // The initialized flag is cleared only when a session existed, so after one is closed,
        // later lifecycle calls return early until doOnCreate runs again.
        if (session != null) {
            // Explicitly close the session to release native resources.
            session.close();
            session = null;

            isXGameARProcyInited = false;
        }
    }

    public void doOnPause() {
        if (!isXGameARProcyInited) {
            return;
        }
        // Pausing is skipped when no session has been created yet.
        if (session != null) {
            displayRotationHelper.onPause();
            surfaceView.onPause();
            session.pause();
        }
    }

    public void doOnResume() {
        if (!isXGameARProcyInited) {
            return;
        }
        if (session == null) {
            // Create the session.
            session = new Session(
                    /* context= */mActivity);
            // On disconnect the callback pauses, closes and drops the session, so the next
            // doOnResume builds a new one.
            session.setCallback(new Session.Callback() {
                @Override
                public void onConnected() {
                    XGameLogger.d(TAG, "onConnected: ");
                    mSessionConnected = true;
                }

                @Override
                public void onDisconnected() {
                    session.pause();
                    session.close();
                    session.setCallback(null);
                    session = null;
                }
            });

            // When the OAR service is missing, a download starts and setup goes on without waiting
            // for it.
            if (!session.checkOARServiceInstalled()) {
                session.downloadService();
            }

            // Configure the session.
            configureSession();
        }

        // A failed resume is reported as a failed camera start to native code and to the user, and
        // the session is dropped so the next resume starts over.
        try {
            session.resume();
        } catch (Throwable e) {
            JNI._xgameARStartCallBack(ElrarixCVFaceManager._CV_FACE_OPEN_CAMERA, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_FAIL, "Camera not available. Try restarting the app.");
            messageSnackbarHelper.showError(mActivity, "Camera not available. Try restarting the app.");
            session = null;
            return;
        }

        // The surface view and rotation helper resume only after the session has resumed. The
        // rotation helper gets the background handler.
        surfaceView.onResume();
        displayRotationHelper.onResume(mARProxyHandler);

        JNI._xgameARStartCallBack(ElrarixCVFaceManager._CV_FACE_OPEN_CAMERA, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_SUCCESS, "xgame ar start success.");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDrawFrame(SampleRender render) {
        // Frames are skipped until the service connection is reported, even while the GL thread is
        // already drawing.
        if (session == null || !mSessionConnected) {
            return;
        }
        if (!hasSetTextureNames && backgroundRenderer != null) {
            session.setCameraTextureName(backgroundRenderer.getCameraColorTexture().getTextureId());
            hasSetTextureNames = true;
        }

        // Filled by the native rotation with the rotated width and height.
        int[] rotatedSize = new int[2];
        // Failure callbacks send these defaults: a zero size and a one-byte buffer, since no
        // rotation ran.
        byte[] previewByte = new byte[1];
        // Get current frame from session.
        Frame frame = null;
        // An exception from update ends the frame after a failed preview callback and an on-screen
        // error.
        try {
            frame = session.update();
        } catch (Throwable t) {
            XGameLogger.e(TAG, "Camera not available during onDrawFrame", t);
            JNI._xgameARCameraPreviewCallBack(ElrarixCVFaceManager._CV_FACE_START_PREVIEW, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_FAIL, rotatedSize[0], rotatedSize[1], previewByte, " get camera frame exception = " + t.toString());
            messageSnackbarHelper.showError(mActivity, "get camera frame exception. Try restarting the app.");
            return;
        }

        Camera camera = null;
        if (frame != null) {
            camera = frame.getCamera();
        }

        // try-with-resources closes the camera image at the end of each frame, on success or
        // failure.
        try (Image image = frame.acquireCameraImage()) {
            int oplusWidth = image.getWidth();
            int oplusHeight = image.getHeight();

            byte[] yuvByte = frame.getYUVByteArray();
            imageYuvDataCallBack(yuvByte);


            System.currentTimeMillis();
            byte[] iamgeRgbBytes = XGameImageUtil.getBytesFromImageAsType(image, 2);

            // Four bytes per pixel, so a 640 × 480 image needs 1,228,800 bytes. The native
            // rotation fills dstBytes and writes the rotated width and height into rotatedSize.
            byte[] dstBytes = new byte[oplusWidth*oplusHeight*4];
            JNI.nativeXGameARRgbRotate(iamgeRgbBytes, dstBytes, 90.0f, oplusWidth, oplusHeight, rotatedSize);

            JNI._xgameARCameraPreviewCallBack(ElrarixCVFaceManager._CV_FACE_START_PREVIEW, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_SUCCESS, rotatedSize[0], rotatedSize[1], dstBytes, "preview success");
        } catch (Throwable e) {
            XGameLogger.w(TAG, " onFrame  acquireCameraImage  e = " + e.toString());
            // Any failure in the image step is logged and reported to native code. The frame then
            // goes on with tracking and drawing.
            JNI._xgameARCameraPreviewCallBack(ElrarixCVFaceManager._CV_FACE_START_PREVIEW, ElrarixCVFaceManager._CV_FACE_CALLBACK_CODE_FAIL, rotatedSize[0], rotatedSize[1], previewByte, " acquireCameraImage fail exception = " + e.toString());
        }

        // Skip the rest of the frame while tracking is paused.
        if (camera != null && camera.getTrackingState() == Camera.TrackingState.PAUSED) {
            // While tracking is paused, the projection, plane drawing and pose steps are skipped,
            // but the preview has already been sent.
            return;
        }

        //Get projection matrix.
        if (session.getCameraProjectionMatrix(Z_NEAR,Z_FAR) != null) {
            // Copied into the reused field, so planes are drawn with the latest projection.
            float[] projmtx = session.getCameraProjectionMatrix(Z_NEAR,Z_FAR);
            System.arraycopy(projmtx, 0, projectionMatrix, 0, projectionMatrix.length);
        }

        // Get camera matrix and draw.
        if (camera != null) {
            // Plane drawing needs the plane renderer from onSurfaceCreated and a display-oriented
            // pose.
            camera.getViewMatrix(viewMatrix,0);

            // Visualize planes.
            if (planeRenderer != null && camera.getDisplayOrientedPose() != null) {
                planeRenderer.drawPlanes(
                        render,
                        session.getAllTrackables(Plane.class),
                        camera.getDisplayOrientedPose(),
                        projectionMatrix);
            }
        }

        try {
            // Pose errors are only logged, so they never abort the frame.
            getPose();
        } catch (Exception e) {
            XGameLogger.d(TAG, "onDrawFrame: get pose error.");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onSurfaceChanged(SampleRender render, int width, int height) {
        try {
            // Passes size changes to the rotation helper and only logs exceptions.
            displayRotationHelper.onSurfaceChanged(width, height);
        } catch (Exception e) {
            XGameLogger.e(TAG, "onSurfaceChanged e = ", e);
        }

    }

    @Override
    public void onSurfaceCreated(SampleRender render) {
        // Prepare the rendering objects.
        try {
            // If an asset fails to load, either renderer may stay null, and onDrawFrame then skips
            // texture binding or plane drawing.
            planeRenderer = new PlaneRenderer(render);
            backgroundRenderer = new BackgroundRenderer(render);
        } catch (Exception e) {
            XGameLogger.e(TAG, "Failed to read a required asset file", e);
        }

    }

    /**
     * No additional session configuration is applied.
     */
    private void configureSession() {
    }

    /**
     * Returns null before doOnCreate. The view only renders once the caller attaches it to a
     * layout.
     */
    public GLSurfaceView getGLSurfaceView() {
        return surfaceView;
    }
}
