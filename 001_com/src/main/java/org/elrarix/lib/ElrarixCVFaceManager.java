/*
 * Connects native game code to camera face detection, AR and microphone-volume features, and
 * reports outcomes back through JNI callbacks. Each callback carries an operation code, a result
 * code and a message. One shared instance is reached through getInstance, which builds the face
 * and microphone proxies from the given activity on first use and ignores later activities. The AR
 * proxy is created separately by initARProxy, and the other AR methods do nothing or return null
 * until then. The native-library checks need setCvFaceSoPluginProvider to have been called first;
 * otherwise they report a load failure at once.
 */
package org.elrarix.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.nearme.instant.game.JNI;
import com.nearme.instant.game.arcore.XGameARProxy;
import com.nearme.instant.game.cvface.CVFaceConstants;
import com.nearme.instant.game.cvface.CVFaceProxy;
import com.nearme.instant.game.cvface.MicroPhoneVolumeProxy;
import com.nearme.instant.game.cvface.render.CameraParam;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.utils.XGameLogger;
import com.oplus.oarsdk.ARsdkCapabilityManager;

import java.util.Timer;
import java.util.TimerTask;

public class ElrarixCVFaceManager {
    /**
     * Result codes passed to the JNI callbacks: zero for success and a distinct negative value for
     * each kind of failure.
     */
    public static int _CV_FACE_CALLBACK_CODE_SUCCESS = 0;
    public static int _CV_FACE_CALLBACK_CODE_FAIL = -1;
    public static int _CV_FACE_CALLBACK_CODE_PERMISSION_DENY = -2;
    public static int _CV_FACE_CALLBACK_CODE_SO_LOAD_FAIL = -3;
    public static int _CV_FACE_CALLBACK_CODE_DEVICE_NOT_SUPPORTED = -4;
    /**
     * Operation codes that say which request a JNI callback answers; both library checks share
     * _CV_FACE_CHECK_SO_READY.
     */
    public static int _CV_FACE_OPEN_CAMERA = 0;
    public static int _CV_FACE_CLOSE_CAMERA = 1;
    public static int _CV_FACE_START_PREVIEW = 2;
    public static int _CV_FACE_STOP_PREVIEW = 3;
    public static int _CV_FACE_DETECT = 4;
    public static int _CV_FACE_RESET_RESILUTION = 5;
    public static int _CV_FACE_CHECK_SO_READY = 6;
    public static int _AR_CORE_MATRIX_CALLBACK = 7;
    public static int _AR_CORE_IMAGE_YUV_CALLBACK = 8;

    CVFaceProxy cvFaceProxy;
    MicroPhoneVolumeProxy microPhoneVolumeProxy;
    public boolean doTrackSwitch = false;
    Activity mActivity;

    XGameARProxy xGameARProxy;

    /**
     * cvface so
     */
    private CVFaceSoPluginProvider cvFaceSoPluginProvider;
    /**
     * Stored together with the provider by setCvFaceSoPluginProvider.
     */
    public String cvFaceSoPath = "";

    /**
     * Holds the single instance, which the JVM creates when Holder is first loaded; that happens
     * on the first getInstance call.
     */
    public static class Holder {
        private static final ElrarixCVFaceManager sInstance = new ElrarixCVFaceManager();

        private Holder() {
        }
    }

    /**
     * Proxies are built only while cvFaceProxy is null, so mActivity stays the activity from the
     * first call, and initARProxy and the AR check later use that activity.
     */
    private void ensureInit(Activity activity) {
        if (cvFaceProxy == null) {
            mActivity = activity;
            cvFaceProxy = new CVFaceProxy(activity);
            microPhoneVolumeProxy  = new MicroPhoneVolumeProxy(activity);
        }
    }

    public static ElrarixCVFaceManager getInstance(Activity activity) {
        ElrarixCVFaceManager elrarixCVFaceManager = Holder.sInstance;
        elrarixCVFaceManager.ensureInit(activity);
        return elrarixCVFaceManager;
    }

    private ElrarixCVFaceManager() {
    }

    /**
     * The camera is opened only when the runtime provider reports this game as allowed for face
     * features; otherwise native gets PERMISSION_DENY and the camera is not touched. Any exception
     * from opening becomes a FAIL callback instead of propagating.
     */
    public void openCVFaceCamera(int width, String detect) {
        if (((InstantRuntimeProvider) GameProviderManager.getDefault()
                .getProvider("game_instant"))
                .isInXGameCVFaceWl()) {
            try {
                cvFaceProxy.openCVCamera(width, detect);
                JNI._openCVFaceCameraCallback(_CV_FACE_OPEN_CAMERA, _CV_FACE_CALLBACK_CODE_SUCCESS, "open camera success");
            } catch (Exception ex) {
                JNI._openCVFaceCameraCallback(_CV_FACE_OPEN_CAMERA, _CV_FACE_CALLBACK_CODE_FAIL, "open camera fail for runtime exception.");
            }
        } else {
            JNI._openCVFaceCameraCallback(_CV_FACE_OPEN_CAMERA, _CV_FACE_CALLBACK_CODE_PERMISSION_DENY, "cvface permission deny");
        }
    }

    /**
     * Reports success without condition once the close call returns.
     */
    public void closeCVFaceCamera() {
        cvFaceProxy.closeCVCamera();
        JNI._closeCVFaceCameraCallback(_CV_FACE_CLOSE_CAMERA, _CV_FACE_CALLBACK_CODE_SUCCESS, "close camera success");
    }

    /**
     * Unlike the other camera calls, this sends no callback to native.
     */
    public void startCVFacePreview() {
        cvFaceProxy.startPreview();
    }

    public void stopCVFacePreview() {
        cvFaceProxy.stopPreview();
        JNI._cvFaceCameraStopPreviewCallback(_CV_FACE_STOP_PREVIEW, _CV_FACE_CALLBACK_CODE_SUCCESS, "stop preview success");
    }

    public void resetResolution(int cameraId) {
        // When the proxy returns false, no callback is sent at all; on success, the callback is
        // delayed 500 ms on a one-shot Timer thread.
        if (cvFaceProxy.resetResolution(cameraId)) {
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        JNI._cvFaceCameraResetResolutionCallback(_CV_FACE_RESET_RESILUTION, _CV_FACE_CALLBACK_CODE_SUCCESS, "reset resolution success");
                    } finally {
                        // Each call creates its own Timer, and cancelling it in finally ends that
                        // Timer's background thread even if the callback throws.
                        timer.cancel();
                    }
                }
            };
            timer.schedule(task, 500L);
        }
    }

    public void updateBeautyParam(float microdermabrasion, float whitening, int filterIndex) {
        XGameLogger.d(CVFaceConstants.CV_FACE_TAG," update beayty param microdermabrasion = "+microdermabrasion+", whitening"+ whitening+", filterIndex = "+filterIndex);
        // Beauty values go into the shared CameraParam instance, not the proxy; only the filter
        // index passes through cvFaceProxy.
        CameraParam.getInstance().beauty.beautyIntensity = microdermabrasion;
        CameraParam.getInstance().beauty.complexionIntensity = whitening;
        cvFaceProxy.changeDynamicFilter(filterIndex);
    }

    /**
     * Pauses the face, microphone and AR proxies; the AR step is skipped when initARProxy has not
     * run.
     */
    public void handleBackground() {
        cvFaceProxy.doOnPause();
        microPhoneVolumeProxy.doOnPause();
        if (xGameARProxy != null) {
            xGameARProxy.doOnPause();
        }
    }

    /**
     * Resumes only the face and AR proxies.
     */
    public void handleForeground() {
        cvFaceProxy.doOnResume();
        if (xGameARProxy != null) {
            xGameARProxy.doOnResume();
        }
    }

    public void initARProxy() {
        // Each call builds a new proxy from mActivity and replaces any earlier one.
        xGameARProxy = new XGameARProxy(mActivity);
        xGameARProxy.doOnCreate();
    }

    public void startARProxy() {
        if (xGameARProxy != null) {
            xGameARProxy.doOnResume();
        }
    }

    public void stopARProxy() {
        if (xGameARProxy != null) {
            xGameARProxy.doOnPause();
        }
    }

    public void releaseARProxy() {
        // Does nothing before initARProxy has run.
        if (xGameARProxy != null) {
            xGameARProxy.doOnDestroy();
        }
    }

    /**
     * Returns null until initARProxy has run.
     */
    public GLSurfaceView getARGLSurfaceView() {
        if (xGameARProxy != null) {
            return xGameARProxy.getGLSurfaceView();
        }
        return null;
    }

    /**
     * xgame ar check so environment ready.
     */
    public void checkAREnvironmentSoReady() {
        // Checks three things in order: unsupported device, then library loading, then the AR
        // allow check after a successful load; a missing provider reports SO_LOAD_FAIL at once.
        // For example, a supported device whose load succeeds but is not allowed gets
        // PERMISSION_DENY.
        if (ARsdkCapabilityManager.getInstance(mActivity).isUnsupported()) {
            XGameLogger.e(XGameARProxy.TAG, ".. device is not support ar core.");
            JNI._XGameAROnCheckEnvironmentResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_DEVICE_NOT_SUPPORTED, "xgame ar device not support ar core.");
        } else if (cvFaceSoPluginProvider != null) {
            cvFaceSoPluginProvider.scheduleSoPluginLoadWithUi(new CVFaceSoLoadListener() {
                @Override
                public void onLoadSuccess() {
                    XGameLogger.e(XGameARProxy.TAG, ".. so load success.");
                    // check permission.
                    if (((InstantRuntimeProvider) GameProviderManager.getDefault()
                            .getProvider("game_instant")).isInXGameARWl()) {
                        JNI._XGameAROnCheckEnvironmentResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_SUCCESS, "ar environment init success.");
                    } else {
                        JNI._XGameAROnCheckEnvironmentResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_PERMISSION_DENY, "xgame ar permission deny.");
                    }
                }

                @Override
                public void onLoadFail() {
                    XGameLogger.e(XGameARProxy.TAG, ".. so load fail.");
                    JNI._XGameAROnCheckEnvironmentResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_SO_LOAD_FAIL, "ar environment init fail, load fail.");
                }

                @Override
                public void onLoadProgress(long currentLength, long totalLength, int percent) {
                    // Progress is only logged and never forwarded to native.
                    XGameLogger.d(XGameARProxy.TAG, ".. so onLoadProgress:" + currentLength + "/" + totalLength);
                }
            });
        } else {
            XGameLogger.e(XGameARProxy.TAG, ".. so provider is null...");
            JNI._XGameAROnCheckEnvironmentResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_SO_LOAD_FAIL, "ar environment init fail, provider is null.");
        }
    }

    public void checkCVFaceSoReady() {
        // Follows the same loading path as the AR check, but with no device or permission test,
        // and reports through the face-detection result callback.
        if (cvFaceSoPluginProvider != null) {
            cvFaceSoPluginProvider.scheduleSoPluginLoadWithUi(new CVFaceSoLoadListener() {
                @Override
                public void onLoadSuccess() {
                    XGameLogger.e(CVFaceConstants.CV_FACE_TAG, "..cvface so load success.");
                    JNI._cvFaceOnCheckCVFaceSoResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_SUCCESS, "cvface so load success");
                }

                @Override
                public void onLoadFail() {
                    XGameLogger.e(CVFaceConstants.CV_FACE_TAG, "..cvface so load fail.");
                    JNI._cvFaceOnCheckCVFaceSoResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_SO_LOAD_FAIL, "cvface environment init fail.");
                }

                @Override
                public void onLoadProgress(long currentLength, long totalLength, int percent) {
                    XGameLogger.d(CVFaceConstants.CV_FACE_TAG, "..cvface so onLoadProgress:" + currentLength + "/" + totalLength);
                }
            });
        } else {
            XGameLogger.e(CVFaceConstants.CV_FACE_TAG, "..cvface so provider is null...");
            JNI._cvFaceOnCheckCVFaceSoResult(_CV_FACE_CHECK_SO_READY, _CV_FACE_CALLBACK_CODE_SO_LOAD_FAIL, "cvface environment init fail.");
        }
    }

    public interface CVFaceSoPluginProvider {
        /**
         * Native gets its answer only when the implementation calls onLoadSuccess or onLoadFail on
         * the given listener.
         */
        void scheduleSoPluginLoadWithUi(CVFaceSoLoadListener loadListener);
    }

    public interface CVFaceSoLoadListener {

        void onLoadSuccess();

        void onLoadFail();

        void onLoadProgress(long currentLength, long totalLength, int percent);
    }

    /**
     * Must run before checkCVFaceSoReady or checkAREnvironmentSoReady, or those report
     * SO_LOAD_FAIL.
     */
    public void setCvFaceSoPluginProvider(CVFaceSoPluginProvider cvFaceSoPluginProvider, String cvFaceSoPath) {
        this.cvFaceSoPluginProvider = cvFaceSoPluginProvider;
        this.cvFaceSoPath = cvFaceSoPath;
    }

    public void startMicroPhoneVolumeThread() {
        // Uses the microphone proxy created in ensureInit during getInstance.
        microPhoneVolumeProxy.startThread();
    }

    public void stopMicroPhoneVolumeThread() {
        microPhoneVolumeProxy.stopThread();
    }

}
