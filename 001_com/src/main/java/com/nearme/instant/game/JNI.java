/*
 * Bridges the native game engine and Android. The underscore-prefixed statics receive requests or
 * results. Most of them hand work to the Elrarix activity's GL queue or to an Activity's UI
 * thread. The native declarations near the end carry results back into the engine. Relays bound
 * for native usually take two hops, first runOnGLThread and then GLTaskUtil.executeTask, and they
 * are dropped if the static _isGameRunning flag is false when the inner task finally runs. Local
 * storage, audio stream, statistics and system queries run synchronously on the caller's thread.
 * When the activity or GameHandle a call needs is absent, the call returns at once and nothing is
 * queued for later.
 */
package com.nearme.instant.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nearme.instant.game.arcore.XGameARProxy;
import com.nearme.instant.game.cvface.AccelerometerManager;
import com.nearme.instant.game.cvface.CVFaceProxy;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.GameStatisticsProvider;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.screenrecord.ScreenCapture;
import com.nearme.instant.game.utils.AccelerometerUtil;
import com.nearme.instant.game.utils.ClipboardDataUtil;
import com.nearme.instant.game.utils.CompassUtil;
import com.nearme.instant.game.utils.CrashTraceUtil;
import com.nearme.instant.game.utils.DeviceMotionUtil;
import com.nearme.instant.game.utils.GLTaskUtil;
import com.nearme.instant.game.utils.GyroScopeUtil;
import com.nearme.instant.game.utils.LocationUtil;
import com.nearme.instant.game.utils.NetWorkUtils;
import com.nearme.instant.game.utils.SaveImageToAlbumUtil;
import com.nearme.instant.game.utils.ScreenBrightness;
import com.nearme.instant.game.utils.XGameLogger;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.elrarix.lib.CanvasRenderingContext2DImpl;
import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixCVFaceManager;
import org.elrarix.lib.ElrarixHelper;
import org.elrarix.lib.ElrarixScreenRecoderManager;
import org.json.JSONException;
import org.json.JSONObject;

public class JNI {
    /**
     * Log tag, read only by the XGameLogger calls in _recordCpGameRequestError and
     * notifySubPackageComplete; the other log calls pass their own literal tags.
     */
    private static String TAG = "JNI";
    /**
     * Gate read inside almost every deferred native relay, at the moment the task runs rather than
     * when it is posted. So a result queued while the game runs, but executed after this turns
     * false, is discarded rather than delivered. This class only reads the flag; it is a plain
     * public static field and is never assigned here.
     */
    public static boolean _isGameRunning = false;

    /**
     * Forwards an AR YUV frame result to nativeArImageYUVCallback. The byte array is captured by
     * reference, not copied, so the caller must not refill or reuse it until the deferred task has
     * run. With no Elrarix activity at call time the frame is dropped immediately.
     */
    public static void _ArImageYUVCallBack(int category, int code, byte[] data, String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        // Two-stage hop shared by most relays here: the outer runnable is only queued by
        // runOnGLThread, and the real work is submitted to GLTaskUtil from inside it, so the
        // native call happens only after both queues reach it.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // Checked in the innermost task, not before posting, so stopping the game
                        // between the post and the run is enough to drop this frame.
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeArImageYUVCallback(category, code, data, msg);
                    }
                });

            }
        });
    }

    /**
     * Relays an AR pose update. The timestamp and confidence are forwarded unchanged, and both
     * matrix arrays are captured by reference, so the caller must leave them untouched until the
     * GL task delivers them.
     */
    public static void _ArPoseMatrixCallBack(final int category, final int code, final long timestamp,
                                             final float confidence, final float[] positionMatrix, final float[] rotationMatrix) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeArPoseMatrixCallback(category, code, timestamp, confidence, positionMatrix, rotationMatrix);
                    }
                });

            }
        });
    }

    /**
     * Starts an asynchronous canvas capture. This method itself reports back only through
     * _screenCaptureCallback, and only for the two refusal cases; a successful request just
     * registers a ScreenCapture and returns without producing a path.
     */
    public static void _CanvasToTempFilePath(final int xOffset, final int yOffset, final int width, final int height, final int destWidth, final int destHeight, final String fileType, final float quality) {
        ElrarixActivity mMainActivity = ElrarixHelper.getElrarixActivity();
        if (mMainActivity == null) {
            return;
        }
        mMainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        // On devices without capture support, the NOT_SUPPORT code is sent with an
                        // empty path and null pixel data, and no ScreenCapture object is created
                        // or registered.
                        if (!ScreenCapture.isDeviceSupportScreenCapture()) {
                            _screenCaptureCallback(ScreenCapture._SCREEN_CAPTURE_NOT_SUPPORT, "", null);
                            return;
                        }
                        // At most one asynchronous capture is registered at a time. A request
                        // arriving while getCurrentProcess() is non-null is answered with
                        // IN_PROGRESS, and its parameters are discarded rather than queued behind
                        // the running one.
                        if (null == ScreenCapture.getCurrentProcess()) {
                            XGameLogger.d("ScreenCapture", "setScreenCaptureParameters");
                            // The new capture receives all eight parameters unchanged, then
                            // becomes the current process; ProcessScreenCapture is not called on
                            // it in this method.
                            ScreenCapture temp = new ScreenCapture();
                            temp.setScreenCaptureParameters(xOffset, yOffset, width, height, destWidth, destHeight, fileType, quality);
                            ScreenCapture.setCurrentProcess(temp);
                        } else {
                            XGameLogger.d("ScreenCapture", "Screen is Captured now");
                            _screenCaptureCallback(ScreenCapture._SCREEN_CAPTURE_IN_PROGRESS, "", null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Synchronous variant that runs entirely on the caller's thread, with no activity, GL or
     * running check. It returns the string produced by ProcessScreenCapture(true). The sync-task
     * flag is set before processing and is not reset in this method. While it stays set, later
     * calls return an empty string without capturing.
     */
    public static String _CanvasToTempFilePathSync(final int xOffset, final int yOffset, final int width, final int height, final int destWidth, final int destHeight, final String fileType, final float quality) {
        if (!ScreenCapture.isSyncTaskExisting()) {
            ScreenCapture temp = new ScreenCapture();
            temp.setScreenCaptureParameters(xOffset, yOffset, width, height, destWidth, destHeight, fileType, quality);
            ScreenCapture.setSyncTaskExisting(true);
            return temp.ProcessScreenCapture(true);
        }
        return "";
    }

    /**
     * Guard used by the three audio-stream relays near the end; true only while ElrarixHelper
     * currently holds an Elrarix activity.
     */
    public static boolean _IsElrarixActivityNotNull() {
        return (ElrarixHelper.getElrarixActivity() != null);
    }

    /**
     * Stores the main-script load result in ElrarixActivity's static flag, but only through the GL
     * hop and only while the game runs. A report that arrives after the game has stopped leaves
     * the previous flag value in place.
     */
    public static void _Script_Engine_Main_JS_Report(final boolean ret) {
        ElrarixActivity gameApp = ElrarixHelper.getElrarixActivity();
        if (gameApp == null) {
            return;
        }
        gameApp.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixActivity.setIsMainJsLoadSuccess(ret);
                    }
                });
            }
        });


    }

    /**
     * Relays the AR environment check result into nativeXGameAREnvironmentReadyResult. msg is not
     * declared final, but it is never reassigned, which lets the anonymous class capture it.
     */
    public static void _XGameAROnCheckEnvironmentResult(final int category, final int code, String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeXGameAREnvironmentReadyResult(category, code, msg);
                    }
                });

            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, with no activity or running check, and returns
     * exactly what CustomerMethodManager.onCall produces for the method name and params string.
     */
    public static String _callCustomerMethodSync(String method, String params) {
        return CustomerMethodManager.onCall(method, params);
    }

    /**
     * Asks the CV face manager to check its library. The manager is looked up with
     * ElrarixActivity.getContext() cast to Activity, and that cast throws ClassCastException if
     * the context is not an Activity; the same lookup recurs in the other manager calls below.
     */
    public static void _checkCVFaceSoReady() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).checkCVFaceSoReady();
                    }
                });

            }
        });
    }

    /**
     * Same route as _checkCVFaceSoReady, except that the manager call is
     * checkAREnvironmentSoReady; both run inside the GL task and only while the game is running.
     */
    public static void _checkXGameAREnvironmentReady() {
        ElrarixActivity mMainActivity = ElrarixHelper.getElrarixActivity();
        if (mMainActivity == null) {
            return;
        }
        mMainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).checkAREnvironmentSoReady();
                    }
                });

            }
        });
    }

    /**
     * Closes the CV face camera through the manager, again only inside a GL task that sees
     * _isGameRunning still true.
     */
    public static void _closeCVFaceCamera() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).closeCVFaceCamera();
                    }
                });

            }
        });
    }

    /**
     * Delivers the close-camera outcome to native. Category, code and msg pass through untouched,
     * so their meaning is fixed entirely by whoever calls this relay.
     */
    public static void _closeCVFaceCameraCallback(final int category, final int code, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeCloseCVFaceCameraCallback(category, code, msg);
                    }
                });

            }
        });
    }

    /**
     * Converts a frame through CVFaceProxy.convertRgba. The activity is stored in a final local at
     * call time, so the task uses the same object that passed the null check, even if
     * ElrarixHelper later returns another activity or null.
     */
    public static void _convertRgbaImage(final byte[] data, final int width, final int height) {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        CVFaceProxy.convertRgba(activity, data, width, height);
                    }
                });

            }
        });
    }

    /**
     * Rotating counterpart of _convertRgbaImage. It takes the same arguments and the same captured
     * activity, and calls convertRgbaRotate instead.
     */
    public static void _convertRgbaRotateImage(final byte[] data, final int width, final int height) {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        CVFaceProxy.convertRgbaRotate(activity, data, width, height);
                    }
                });

            }
        });
    }

    /**
     * Sends a camera frame to nativeCVFaceDoTrack with width, height and orientation as given.
     * Only _isGameRunning gates the call here; the manager's doTrackSwitch is not consulted on
     * this path.
     */
    public static void _cvFaceCameraDoTrack(final byte[] srcData, final int imageWidth, final int imageHeight, final int orient, boolean isVertical) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        JNI.nativeCVFaceDoTrack(srcData, imageWidth, imageHeight, orient);
                    }
                });

            }
        });
    }

    /**
     * Forwards the requested resolution value to the manager's resetResolution unchanged; it does
     * no range or validity check of its own.
     */
    public static void _cvFaceCameraResetResolution(final int resolution) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).resetResolution(resolution);
                    }
                });

            }
        });
    }

    /**
     * Carries the outcome of a resolution reset to nativeCVFaceCameraResetResolutionCallback, with
     * the same category, code and msg pattern as the other camera callbacks.
     */
    public static void _cvFaceCameraResetResolutionCallback(final int category, final int code, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeCVFaceCameraResetResolutionCallback(category, code, msg);
                    }
                });

            }
        });
    }

    /**
     * Shows a modal warning and reports three codes to native under category _CV_FACE_DETECT: -2
     * once the dialog is shown, -3 when the user continues, and -4 when the user quits.
     */
    public static void _cvFaceCameraShowWarningDialog() {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }

        // Posted with runOnUiThread because an AlertDialog is built and shown on the UI thread.
        // The running check here stops a dialog from appearing after the game has already ended.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!_isGameRunning) {
                    return;
                }
                // The dialog context comes from ElrarixActivity.getContext(), not from the
                // activity local. The title, message and button texts are Unicode-escaped
                // literals.
                AlertDialog.Builder builder = new AlertDialog.Builder(ElrarixActivity.getContext());
                builder.setIcon(null);
                builder.setTitle("\u63d0\u793a");
                builder.setMessage("\u5f53\u524d\u624b\u673a\u6027\u80fd\u5dee\uff0c\u662f\u5426\u7ee7\u7eed");
                // Non-cancelable, so the back key and outside touches do not close it; the two
                // buttons are the user's only way out.
                builder.setCancelable(false);
                builder.setPositiveButton("\u7ee7\u7eed", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the continue result (-3). Posting does not wait, so dismiss()
                        // below runs at once on the UI thread, whether or not the GL task has run
                        // yet.
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                GLTaskUtil.getInstance().executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!_isGameRunning) {
                                            return;
                                        }
                                        nativeCVFaceCameraShowDialogCallback(ElrarixCVFaceManager._CV_FACE_DETECT, -3, "warning dialog, continue");
                                    }
                                });

                            }
                        });
                        dialog.dismiss();
                    }

                });
                builder.setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the quit result (-4) through the same callback and category, then
                        // dismisses; quitting itself is left to whatever native does with the
                        // code.
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                GLTaskUtil.getInstance().executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!_isGameRunning) {
                                            return;
                                        }
                                        nativeCVFaceCameraShowDialogCallback(ElrarixCVFaceManager._CV_FACE_DETECT, -4, "warning dialog, quit");
                                    }
                                });

                            }
                        });

                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                // Posted after show() from inside this same UI runnable, so the -2 task is queued
                // before any button click can queue -3 or -4. Clicks are handled only after this
                // runnable returns.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GLTaskUtil.getInstance().executeTask(new Runnable() {
                            @Override
                            public void run() {
                                if (!_isGameRunning) {
                                    return;
                                }
                                nativeCVFaceCameraShowDialogCallback(ElrarixCVFaceManager._CV_FACE_DETECT, -2, "show warning dialog, low performance");
                            }
                        });

                    }
                });
            }
        });

    }

    /**
     * Starts the CV face preview through the manager; like every manager call here it is skipped
     * if the game stopped before the GL task ran.
     */
    public static void _cvFaceCameraStartPreview() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).startCVFacePreview();
                    }
                });

            }
        });
    }

    /**
     * Passes preview dimensions and the frame array to native. The array is captured by reference,
     * so its contents must stay stable until the task runs.
     */
    public static void _cvFaceCameraStartPreviewCallback(final int category, final int code, final int width, final int height, final byte[] data, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeCVFaceCameraStartPreviewCallback(category, code, width, height, data, msg);
                    }
                });

            }
        });
    }

    /**
     * Stops the CV face preview through the manager, on the same GL route and under the same
     * running gate as the start call.
     */
    public static void _cvFaceCameraStopPreview() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).stopCVFacePreview();
                    }
                });

            }
        });
    }

    /**
     * Relays the stop-preview outcome to native with category, code and msg unchanged.
     */
    public static void _cvFaceCameraStopPreviewCallback(final int category, final int code, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeCVFaceCameraStopPreviewCallback(category, code, msg);
                    }
                });

            }
        });
    }

    /**
     * Relays the result of the library readiness check. Its msg parameter is not final but is
     * never reassigned, which allows it to be captured by the task.
     */
    public static void _cvFaceOnCheckCVFaceSoResult(final int category, final int code, String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeCVFaceCheckSoReadyResult(category, code, msg);
                    }
                });

            }
        });
    }

    /**
     * Triggers nativeTestStructToJson through the usual two hops. It takes no input and returns
     * nothing to Java.
     */
    public static void _cvFaceTestStructToJson() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeTestStructToJson();
                    }
                });
            }
        });

    }

    /**
     * Sends three reports in order. The main-script flag is set through the GL hop, the load
     * result always goes to statistics, and only on failure a V8 exception is recorded as well.
     * The last two run synchronously, so they reach the provider before the flag is set.
     */
    public static void _gameEntryJsReport(String source, boolean success, boolean internal) {
        _Script_Engine_Main_JS_Report(success);
        _reportXGameLoadResult(source, "XGame_Loading_Exception", " entry js file evalString result ", success, internal);
        if (!success) {
            _reportV8Exception(source, "XGame_Loading_Exception", " entry js file evalString failed!");
        }
    }

    /**
     * 获取cvface orientation
     */
    public static int _getCVFaceOrientation() {
        // Runs on the caller's thread. It asks AccelerometerManager for the face orientation with
        // true and returns that object's integer getValue().
        return AccelerometerManager.getFaceOrientation(true).getValue();
    }

    /**
     * 获取CVFace so的路径
     */
    public static String _getCVFaceSoPath() {
        // Reads the manager's public cvFaceSoPath field directly on the caller's thread, with no
        // GL hop, and returns it unchanged, null included.
        return ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).cvFaceSoPath;
    }

    /**
     * Returns false while no Elrarix activity exists. Otherwise it relies on a provider registered
     * under "game_instant" that can be cast to InstantRuntimeProvider.
     */
    public static boolean _isActivityLandScape() {
        if (ElrarixHelper.getElrarixActivity() == null) {
            return false;
        }
        InstantRuntimeProvider instant = (InstantRuntimeProvider) GameProviderManager.getDefault().getProvider("game_instant");
        return instant.isActivityLandScape();
    }

    /**
     * Any Exception thrown by the support check, unchecked ones included, is printed and turned
     * into false, so callers never see a failure.
     */
    public static boolean _isDeviceSupportScreenRecord() {
        try {
            return ElrarixScreenRecoderManager.isDeviceSupportScreenRecord();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the hook type, method name and params to the statistics provider unchanged; when no
     * provider is registered, the record is lost.
     */
    private static void _logHookCall(int hookType, String methodName, String params) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordNativeLogHookCall(hookType, methodName, params);
        }
    }

    /**
     * Relays the end-of-volume-sampling result to nativeOffGetMicroPhoneVolumeCallBack, with code
     * and msg unchanged, through the usual two hops.
     */
    public static void _offGetMicroPhoneVolumeCallBack(final int code, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOffGetMicroPhoneVolumeCallBack(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It removes whatever AudioEngineStreamManage holds
     * for this URL, with no activity or running check.
     */
    public static void _onClearPreloadPlayer(String url) {
        AudioEngineStreamManage.getInstance().deleteFilePathObject(url);
    }

    /**
     * Three hops in sequence: the UI thread toggles the console, then enableVConsole's completion
     * runnable goes to the GL queue and then to GLTaskUtil, where native is notified.
     */
    private static void _onEnableVConsole(final boolean enable) {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The completion path has no _isGameRunning check, so native is notified that the
                // console changed even if the game has stopped in between.
                activity.enableVConsole(enable, new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                GLTaskUtil.getInstance().executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        nativeOnSetEnableVConsole();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Never returns null: an empty string stands for both a missing GameHandle and an unset crash
     * dump path.
     */
    private static String _onGetCrashDumpSavePath() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return "";
        }
        String crashDumpPath = gameHandle.getCrashDumpPath();
        return crashDumpPath != null ? crashDumpPath : "";
    }

    /**
     * Relays a microphone volume sample. The double volume, code and msg reach
     * nativeOnGetMicroPhoneVolumeCallBack unchanged, and only while the game is running.
     */
    public static void _onGetMicroPhoneVolumeCallBack(final int code, final String msg, final double volume) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGetMicroPhoneVolumeCallBack(code, msg, volume);
                    }
                });
            }
        });
    }

    /**
     * GameHandle's activity only decides whether to post. The listener is registered on the UI
     * thread against ElrarixHelper.getActivity(), which is a separate lookup.
     */
    private static void _onJniAccelerometerChange() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccelerometerUtil.listenerAccelerometer(ElrarixHelper.getActivity());
            }
        });
    }

    /**
     * Creates an audio stream object keyed by uniqueId for the URL and returns the manager's
     * boolean result, synchronously on the caller's thread.
     */
    public static boolean _onJniAudioEngineStreamCreateMethod(int uniqueId, String url) {
        return AudioEngineStreamManage.getInstance().createNewAudioEngineStreamObj(uniqueId, url);
    }

    /**
     * Dispatches a float-returning stream method chosen by its name string, and returns the
     * manager's value; interpreting the name is left entirely to AudioEngineStreamManage.
     */
    public static float _onJniAudioEngineStreamFloatMethod(int uniqueId, String methodName) {
        return AudioEngineStreamManage.getInstance().checkAudioEngineStreamFloatMethodFunction(uniqueId, methodName);
    }

    /**
     * The void stream bridges here and below differ only in the extra boolean, float or int
     * argument; each forwards uniqueId and the method name synchronously, without GL hops or
     * running checks.
     */
    public static void _onJniAudioEngineStreamVoidMethod(int uniqueId, String methodName) {
        AudioEngineStreamManage.getInstance().checkAudioEngineStreamVoidFunction(uniqueId, methodName);
    }

    public static void _onJniAudioEngineStreamVoidMethodWithBooleanParam(int uniqueId, String methodName, boolean x) {
        AudioEngineStreamManage.getInstance().checkAudioEngineStreamVoidWithBooleanParamsFunction(uniqueId, methodName, x);
    }

    public static void _onJniAudioEngineStreamVoidMethodWithFloatParam(int uniqueId, String methodName, float x) {
        AudioEngineStreamManage.getInstance().checkAudioEngineStreamVoidWithFloatParamsFunction(uniqueId, methodName, x);
    }

    public static void _onJniAudioEngineStreamVoidMethodWithIntParam(int uniqueId, String methodName, int x) {
        AudioEngineStreamManage.getInstance().checkAudioEngineStreamVoidWithIntegerParamsFunction(uniqueId, methodName, x);
    }

    /**
     * Hands an authorization scope to GameHandle on the UI thread. The result is expected to
     * return through onAuthorize, which relays it to native.
     */
    private static void _onJniAuthorize(final String scope) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GameHandle is fetched again inside the UI task instead of reusing the earlier
                // local, so a handle that disappears between post and run is skipped rather than
                // called.
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIAuthorize(scope);
                }
            }
        });
    }

    // bundle数据包含调用方法所需要的信息
    private static void _onJniCallCustomCommand(final int identifier, Object data) {
        // The cast runs before the null checks, so a non-Bundle argument throws ClassCastException
        // right away, even when no GameHandle exists; a null argument passes through as a null
        // Bundle.
        final Bundle bundle = (Bundle) data;
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNICallCustomCommand(identifier, bundle);
                }
            }
        });
    }

    /**
     * Packs count and the source types into a Bundle under the keys "count" and "sourceType"
     * before posting, so the UI-thread task receives ready-made data.
     */
    private static void _onJniChooseImage(final int count, String sourceType) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        final Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        // The source types arrive as one newline-joined string, for example "album\ncamera"
        // becomes ["album", "camera"]. Java's split drops trailing empty entries, so "album\n"
        // yields ["album"], and a null sourceType throws NullPointerException here.
        String[] split = sourceType.split("\n");
        ArrayList<String> sourceTypeArrayList = new ArrayList<>(Arrays.asList(split));
        final Bundle data = new Bundle();
        data.putInt("count", count);
        data.putStringArrayList("sourceType", sourceTypeArrayList);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIChooseImage(data);
                }
            }
        });
    }

    /**
     * Registers the compass listener on the UI thread. As with the accelerometer, GameHandle's
     * activity only gates the post and ElrarixHelper.getActivity() is the one passed on.
     */
    private static void _onJniCompassChange() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassUtil.listenerCompassChange(ElrarixHelper.getActivity());
            }
        });
    }

    /**
     * Passes the exit query result string to GameHandle.onJNIQueryExit on the UI thread, after
     * checking GameHandle again inside the task.
     */
    private static void _onJniGameQueryExit(final String result) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIQueryExit(result);
                }
            }
        });
    }

    /**
     * Requests the API version for the given name. The answer comes back separately through
     * onGetApiVersionComplete, which relays it to native.
     */
    private static void _onJniGetApiVersion(final String name) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIGetApiVersion(name);
                }
            }
        });
    }

    /**
     * Builds a small JSON object with "level" and "isCharging" and returns it as a string. A
     * JSONException is swallowed and turns into a null return.
     */
    public static String _onJniGetBatteryInfo() {
        try {
            JSONObject param = new JSONObject();
            // The float battery level is scaled by 100 and truncated, not rounded: a reading of
            // 0.876 becomes 87.6 and is stored as 87.
            param.put("level", (int) (ElrarixHelper.getBatteryLevel() * 100.0F));
            param.put("isCharging", ElrarixHelper.isCharging());
            return param.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Reads the clipboard on the UI thread. The data is expected to return to native through
     * pushClipboardData, not through a return value.
     */
    private static void _onJniGetClipboardData() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardDataUtil.getClipboardData(ElrarixHelper.getActivity());
            }
        });
    }

    /**
     * Requests a location of the given type, with or without altitude, on the UI thread; the
     * result is relayed to native by onGetLocation.
     */
    private static void _onJniGetLocation(final String type, final boolean altitude) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getLocation(ElrarixHelper.getActivity(), type, altitude);
            }
        });
    }

    /**
     * Unlike most bridges there is no null guard here; these getters assume
     * ElrarixHelper.getActivity() is set.
     */
    private static String _onJniGetNetworkType() {
        return NetWorkUtils.getConnectedType(ElrarixHelper.getActivity().getApplicationContext());
    }

    private static float _onJniGetScreenBrightness() {
        return ScreenBrightness.getScreenBrightness(ElrarixHelper.getActivity());
    }

    /**
     * Asks GameHandle for the current settings on the UI thread; the answer reaches native later
     * through onGetSetting.
     */
    private static void _onJniGetSetting() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIGetSetting();
                }
            }
        });
    }

    /**
     * Runs synchronously and passes the type through unchanged. Like the getters above, it uses
     * ElrarixHelper.getActivity() without a null check.
     */
    public static String _onJniGetSystemInfo(int type) {
        return SystemInfoUtil.getSystemInfo(ElrarixHelper.getActivity(), type);
    }

    /**
     * Synchronous pass-through to the canvas implementation's static getTextLineHeight; all five
     * font arguments are forwarded exactly as received.
     */
    public static float _onJniGetTextLineHeight(String fontFamily, String fontStyle, float fontSize, String fontWeight, String fontVariant) {
        return CanvasRenderingContext2DImpl.getTextLineHeight(fontFamily, fontStyle, fontSize, fontWeight, fontVariant);
    }

    /**
     * Requests user info from GameHandle on the UI thread; the result travels back to native
     * through onGetUserInfo.
     */
    private static void _onJniGetUserInfo() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIGetUserInfo();
                }
            }
        });
    }

    /**
     * Starts loading the subpackage named by root and name on the UI thread. Completion and
     * progress reach native through onLoadSubpackageComplete and onLoadSubpackageProgressUpdate.
     */
    private static void _onJniLoadSubpackage(final String root, final String name) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNILoadSubpackage(root, name);
                }
            }
        });
    }

    /**
     * The local-storage bridges all run synchronously on the caller's thread. Each returns a
     * neutral value when GameHandle or its storage is absent: nothing for void calls, null for
     * strings, 0 for length and false for init.
     */
    private static void _onJniLocalStorageClear() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return;
        }
        rtLocalStorage.clear();
    }

    /**
     * Frees the storage by calling destroy() on the RuntimeLocalStorage, which is a separate call
     * from clear() above.
     */
    private static void _onJniLocalStorageFree() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return;
        }
        rtLocalStorage.destroy();
    }

    /**
     * A null result is ambiguous here: it can mean a missing key, a missing GameHandle, or missing
     * storage.
     */
    private static String _onJniLocalStorageGetItem(String key) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return null;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return null;
        }
        return rtLocalStorage.getItem(key);
    }

    /**
     * Returns the key at the given index, or null when the handle or storage is missing; range
     * handling for the index is left to RuntimeLocalStorage.
     */
    private static String _onJniLocalStorageGetKey(int index) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return null;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return null;
        }
        return rtLocalStorage.getKey(index);
    }

    /**
     * Returns 0 both for an empty store and for a missing handle or storage, so callers cannot
     * tell these cases apart.
     */
    private static int _onJniLocalStorageGetLength() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return 0;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return 0;
        }
        return rtLocalStorage.getLength();
    }

    /**
     * Returns the storage's own init result for the given name, and false when there is no handle
     * or storage to initialise.
     */
    private static boolean _onJniLocalStorageInit(String name) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return false;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return false;
        }
        return rtLocalStorage.init(name);
    }

    /**
     * Removes the item for key; with no handle or storage the removal is silently skipped.
     */
    private static void _onJniLocalStorageRemoveItem(String key) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return;
        }
        rtLocalStorage.removeItem(key);
    }

    /**
     * Writes key and value straight through to RuntimeLocalStorage; with no handle or storage the
     * write is silently dropped.
     */
    private static void _onJniLocalStorageSetItem(String key, String value) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        RuntimeLocalStorage rtLocalStorage = gameHandle.getRtLocalStorage();
        if (rtLocalStorage == null) {
            return;
        }
        rtLocalStorage.setItem(key, value);
    }

    /**
     * Opens the settings screen via GameHandle on the UI thread; the outcome returns to native
     * through onOpenSetting.
     */
    private static void _onJniOpenSetting() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIOpenSetting();
                }
            }
        });
    }

    /**
     * Splits the newline-joined URL list on the calling thread and posts the list with the index
     * current. A valid range for current is not checked here.
     */
    private static void _onJniPreviewImage(final int current, final String urls) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        // For example, "a.png\nb.png" gives ["a.png", "b.png"]. Trailing empty entries are removed
        // by split, and a null urls throws NullPointerException before anything is posted.
        String[] split = urls.split("\n");
        final ArrayList<String> imgArrList = new ArrayList<>(Arrays.asList(split));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIPreviewImage(current, imgArrList);
                }
            }
        });
    }

    /**
     * Controls the recorder on the UI thread using a method name string; there is no GameHandle
     * check, and no running check either.
     */
    private static void _onJniRecorderVoidMethod(final String methodName) {
        Activity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact strings "pause", "resume" and "stop" act. Any other name,
                // including null, because the comparison starts from the literal, is ignored
                // without error.
                if ("pause".equals(methodName)) {
                    RecorderHelper.pause();
                } else if ("resume".equals(methodName)) {
                    RecorderHelper.resume();
                } else if ("stop".equals(methodName)) {
                    RecorderHelper.stop();
                }
            }
        });
    }

    /**
     * Returns the listener object to GameHandle together with success, returnType, returnValue and
     * errMsg, on the UI thread. It pairs with runScript, which sends the same listener into
     * native.
     */
    private static void _onJniRunScriptComplete(final Object listenerObject, final boolean success, final String returnType, final Object returnValue, final String errMsg) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHandle gameHandle = GameHandle.getInstance();
                if (gameHandle != null) {
                    gameHandle.onJNIRunScriptComplete(listenerObject, success, returnType, returnValue, errMsg);
                }
            }
        });
    }

    /**
     * Saves the image at path on the UI thread, using the Elrarix activity captured before
     * posting; the success flag returns through onSaveImageComplete.
     */
    private static void _onJniSaveImage(final String path) {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SaveImageToAlbumUtil.saveToAlbum(activity, path);
            }
        });
    }

    /**
     * Writes info to the clipboard on the UI thread through ClipboardDataUtil, with
     * ElrarixHelper.getActivity() as its context.
     */
    private static void _onJniSetClipboardData(final String info) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardDataUtil.setClipboardData(ElrarixHelper.getActivity(), info);
            }
        });
    }

    /**
     * Sets brightness on the UI thread. The float value is forwarded as given, and any clamping
     * happens inside ScreenBrightness.
     */
    private static void _onJniSetScreenBrightness(final float value) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScreenBrightness.setScreenBrightness(ElrarixHelper.getActivity(), value);
            }
        });
    }

    /**
     * Starts the accelerometer with periodMs as given. Readings come back to native through
     * pushAccelerometer.
     */
    private static void _onJniStartAccelerometer(final int periodMs) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccelerometerUtil.startAccelerometer(ElrarixHelper.getActivity(), periodMs);
            }
        });
    }

    /**
     * Starts compass updates on the UI thread; headings come back to native through
     * pushCompassChange.
     */
    private static void _onJniStartCompass() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassUtil.startCompass(ElrarixHelper.getActivity());
            }
        });
    }

    /**
     * Device motion and gyroscope check the Elrarix activity, while the accelerometer and
     * compass check GameHandle's activity. Either way the sensor is registered on the UI thread.
     */
    public static void _onJniStartDeviceMotion(final int sampleRate) {
        // sampleRate is forwarded unchecked. Readings return through pushDeviceMotionData, and
        // status codes through sendDeviceMotionCallback.
        final Activity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceMotionUtil.startDeviceMotion(ElrarixHelper.getActivity(), sampleRate);
            }
        });
    }

    /**
     * Gyroscope counterpart: sampleRate is forwarded unchanged, readings return through
     * pushGyroScopeData and status through sendGyroScopeCallback.
     */
    public static void _onJniStartGyroScope(final int sampleRate) {
        final Activity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GyroScopeUtil.startGyroScope(ElrarixHelper.getActivity(), sampleRate);
            }
        });
    }

    /**
     * Stops the accelerometer with false as the second argument, and the compass stop passes false
     * the same way; this class never passes true.
     */
    private static void _onJniStopAccelerometer() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccelerometerUtil.stopAccelerometer(ElrarixHelper.getActivity(), false);
            }
        });
    }

    private static void _onJniStopCompass() {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        Activity activity = gameHandle.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CompassUtil.stopCompass(ElrarixHelper.getActivity(), false);
            }
        });
    }

    /**
     * Stops device motion on the UI thread; unlike the accelerometer and compass stops, there is
     * no extra flag argument.
     */
    public static void _onJniStopDeviceMotion() {
        final Activity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceMotionUtil.stopDeviceMotion(ElrarixHelper.getActivity());
            }
        });
    }

    public static void _onJniStopGyroScope() {
        final Activity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GyroScopeUtil.stopGyroScope(ElrarixHelper.getActivity());
            }
        });
    }

    /**
     * Saves the stack trace text beside the crash dump path. Nothing is written when GameHandle or
     * the path is missing.
     */
    private static void _onSaveJavaStackTrace(String str) {
        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            return;
        }
        String crashDumpPath = gameHandle.getCrashDumpPath();
        if (crashDumpPath == null) {
            return;
        }
        // The file name is the dump path with ".java" appended: a path of "/data/dump/1" becomes
        // "/data/dump/1.java".
        CrashTraceUtil.saveCrashTrace(str, String.format("%s.java", crashDumpPath));
    }

    /**
     * Starts recording on the UI thread. All eight parameters are forwarded to
     * RecorderHelper.start in the same order, and none is checked here.
     */
    private static void _onStartRecorder(final int duration, final int sampleRate, final int numberOfChannels, final int encodeBitRate, final String format, final int frameSize, final String audioSource, final String tempFileDir) {
        Activity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecorderHelper.start(duration, sampleRate, numberOfChannels, encodeBitRate,
                        format, frameSize, audioSource, tempFileDir);
            }
        });
    }

    /**
     * Tells the activity on the UI thread that a console message is ready; no native callback
     * follows from this method.
     */
    private static void _onVConsoleMsg() {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onVConsoleMsg();
            }
        });
    }

    /**
     * 打开CV Face相机
     */
    public static void _openCVFaceCamera(final int previewParam, final String faceStr) {
        // The preview parameter and face string are forwarded unchanged to the manager's
        // openCVFaceCamera inside the GL task.
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {

                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).openCVFaceCamera(previewParam, faceStr);
                    }
                });

            }
        });
    }

    /**
     * Relays the open-camera outcome to nativeOpenCVFaceCameraCallback, with category, code and
     * msg unchanged.
     */
    public static void _openCVFaceCameraCallback(final int category, final int code, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOpenCVFaceCameraCallback(category, code, msg);
                    }
                });
            }
        });
    }

    /**
     * Pauses screen recording through the recorder manager inside the GL task, and only while the
     * game runs.
     */
    public static void _pauseRecordScreen() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixScreenRecoderManager.pauseScreenRecord();
                    }
                });
            }
        });
    }

    /**
     * Only an errMessage exactly equal to "timeout" takes the network-exception path, and only
     * that path passes errCode. Every other message, including null, is recorded as a plain
     * request error with the method and message.
     */
    public static void _recordCpGameRequestError(String method, long errCode, String errMessage) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            if ("timeout".equals(errMessage)) {
                try {
                    // The method string is parsed as a URL. A value such as "not a url" throws
                    // MalformedURLException, which is caught and logged, so that timeout is not
                    // recorded.
                    statisticsProvider.recordXGameNetworkException(new URL(method), errCode, new SocketTimeoutException());
                } catch (Exception e) {
                    XGameLogger.e(TAG, "recordXGameNetworkException:", e);
                }
            } else {
                statisticsProvider.recordCpGameRequestError(method, errMessage);
            }
        }
    }

    /**
     * Forwards the FFmpeg decode failure details to the statistics provider when one exists;
     * otherwise it does nothing.
     */
    public static void _recordFFmpegDecodeError(String path, String recordType, String message) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordFFmpegDecodeError(path, recordType, message);
        }
    }

    public static void _recordFirstWasmLoadEnd(String param) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordFirstWasmLoadEnd("");
        }
    }

    /**
     * Marks the start of the first wasm load in statistics; it is skipped when no provider is
     * registered.
     */
    public static void _recordFirstWasmLoadStart() {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordFirstWasmLoadStart();
        }
    }

    /**
     * Forwards the three stutter description strings to statistics unchanged.
     */
    public static void _recordXGameNotSmooth(String category, String zoom, String stutter) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordXGameNotSmooth(category, zoom, stutter);
        }
    }

    /**
     * Also called by _gameEntryJsReport when entry script evaluation fails; it records nothing
     * when no provider is registered.
     */
    public static void _reportV8Exception(String path, String type, String message) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordV8Exception(path, type, message);
        }
    }

    /**
     * Passes source, type, message and both booleans to the provider's recordXGameLoadResult in
     * the same order.
     */
    public static void _reportXGameLoadResult(String source, String type, String message, boolean success, boolean internal) {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider != null) {
            statisticsProvider.recordXGameLoadResult(source, type, message, success, internal);
        }
    }

    /**
     * Resumes screen recording through the recorder manager, under the same GL route and running
     * gate as the pause call.
     */
    public static void _resumeRecordScreen() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixScreenRecoderManager.resumeScreenRecord();
                    }
                });
            }
        });
    }

    /**
     * Asks the recorder manager to scan the recorded file using the activity captured at call
     * time, inside the GL task.
     */
    public static void _saveScreenRecordToAlbum() {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixScreenRecoderManager.scanFile(activity);
                    }
                });
            }
        });
    }

    /**
     * Single exit for capture results, used above for the NOT_SUPPORT and IN_PROGRESS cases. The
     * int pixel array is captured by reference and may be null.
     */
    public static void _screenCaptureCallback(final int screenCaptureCode, final String path, final int[] data) {
        ElrarixActivity mMainActivity = ElrarixHelper.getElrarixActivity();
        if (mMainActivity == null) {
            return;
        }
        mMainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeScreenCaptureCallback(screenCaptureCode, path, data);
                    }
                });
            }
        });
    }

    /**
     * Relays a recording status triple to nativeScreenRecordCallback unchanged.
     */
    public static void _screenRecordCallback(final int screenRecordCallbackCatagory,
                                             final int screenRecordCallbackCode, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeScreenRecordCallback(screenRecordCallbackCatagory, screenRecordCallbackCode, msg);
                    }
                });
            }
        });

    }

    /**
     * Parameter order is category, filePath, code, msg, matching
     * nativeScreenRecordSaveToAlbumCallback. Swapping the two ints at a call site would still
     * compile.
     */
    public static void _screenRecordSaveAlbumSuccess(final int screenRecordCallbackCatagory, final String filePath,
                                                     final int screenRecordCallbackCode, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeScreenRecordSaveToAlbumCallback(screenRecordCallbackCatagory, filePath, screenRecordCallbackCode, msg);
                    }
                });
            }
        });
    }

    /**
     * Reports the stopped recording's file path and status to native, in the same argument order
     * as the save-to-album relay.
     */
    public static void _screenRecordStopCallback(final int screenRecordCallbackCatagory, final String filePath,
                                                 final int screenRecordCallbackCode, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeScreenRecordStopCallback(screenRecordCallbackCatagory, filePath, screenRecordCallbackCode, msg);
                    }
                });
            }
        });
    }

    /**
     * Defaults to true when no statistics provider is registered, so fatal FFmpeg core errors are
     * reported unless a provider says otherwise.
     */
    public static boolean _shouldReportFatalFFmpegCoreError() {
        GameStatisticsProvider statisticsProvider = GameProviderManager.getStatisticsProvider();
        if (statisticsProvider == null) {
            return true;
        }

        boolean result = statisticsProvider.shouldReportFatalFFmpegCoreError();
        XGameLogger.d("FFmpeg_info", "shouldReportFatalFFmpegCoreError, shouldReport=" + result);
        return result;
    }

    /**
     * This flips the flag directly on the caller's thread, with no GL hop and no running check. It
     * depends on ElrarixActivity.getContext() being an Activity.
     */
    public static void _startCVFaceDoTrack() {
        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).doTrackSwitch = true;
    }

    /**
     * 开启获取麦克风音量的线程
     */
    public static void _startGetMicroPhoneVolume() {
        // Starts the manager's microphone volume thread from within the GL task; samples come back
        // through _onGetMicroPhoneVolumeCallBack.
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).startMicroPhoneVolumeThread();
                    }
                });

            }
        });
    }

    public static void _startRecordScreen(final int fps, final int duration, final int bitrate, final int gop, final boolean hookBgm) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The recording parameters are handed to the recorder manager unchecked. Their
                // ranges are enforced, if at all, inside ElrarixScreenRecoderManager.
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixScreenRecoderManager.startRecord(fps, duration, bitrate, gop, hookBgm);
                    }
                });
            }
        });
    }

    /**
     * Deletes every audio engine stream object in one call, but only if the GL task still finds
     * the game running.
     */
    public static void _stopAllAudioEngineObj() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        AudioEngineStreamManage.getInstance().deleteAllEngineStreamObj();
                    }
                });
            }
        });
    }

    public static void _stopCVFaceDoTrack() {
        // Mirror of _startCVFaceDoTrack. It writes false to the flag on the caller's thread, with
        // the same Activity cast on the context.
        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).doTrackSwitch = false;

    }

    /**
     * 关闭获取麦克风音量的线程
     */
    public static void _stopGetMicroPhoneVolume() {
        // Stops the manager's microphone volume thread; the end of sampling is reported through
        // _offGetMicroPhoneVolumeCallBack.
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).stopMicroPhoneVolumeThread();
                    }
                });

            }
        });
    }

    /**
     * Stops recording through the recorder manager; the file path and status come back through
     * _screenRecordStopCallback.
     */
    public static void _stopRecordScreen() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixScreenRecoderManager.stopRecord();
                    }
                });
            }
        });
    }

    /**
     * Both float strengths and the filter index go to updateBeautyParam unchanged; this method
     * checks no range for any of them.
     */
    public static void _updateCVFaceBeautyParam(final float microdermabrasion, final float whitening, final int filterIndex) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).updateBeautyParam(microdermabrasion, whitening, filterIndex);
                    }
                });
            }
        });
    }

    /**
     * Relays an AR camera preview frame. The byte array is captured by reference and must stay
     * unchanged until the GL task delivers it.
     */
    public static void _xgameARCameraPreviewCallBack(final int category, final int code, final int width,
                                                     final int height, final byte[] data, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeXGameARCameraPreviewCallback(category, code, width, height, data, msg);
                    }
                });

            }
        });
    }

    /**
     * Initialises the AR proxy in the GL task, then attaches the proxy's GL surface view to the
     * activity's content view on the UI thread.
     */
    public static void _xgameARInit() {
        final ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        // Two lookups are mixed here: initARProxy uses the manager obtained from
                        // ElrarixActivity.getContext(), while the surface view comes from
                        // getInstance(runtimeActivity). Keep them the same object if this is
                        // changed.
                        final Activity runtimeActivity = ElrarixHelper.getActivity();
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).initARProxy();
                        final GLSurfaceView surfaceView = ElrarixCVFaceManager.getInstance(runtimeActivity).getARGLSurfaceView();
                        runtimeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // android.R.id.content is the root the window places the activity
                                // layout into. When it is missing, the surface view is simply left
                                // unattached.
                                ViewGroup content = (ViewGroup) runtimeActivity.findViewById(android.R.id.content);
                                if (content != null) {
                                    // A view can have only one parent, and adding a view that
                                    // still has one throws IllegalStateException, so it is
                                    // detached first. This makes repeated init calls safe.
                                    if (surfaceView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                                    }
                                    content.addView(surfaceView);
                                    if (content instanceof FrameLayout) {
                                        // Read after addView on purpose: FrameLayout gives the
                                        // child FrameLayout.LayoutParams when it is added, which
                                        // is what makes this cast hold.
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                                        // The surface stays attached but is sized to a 1dp square,
                                        // converted to pixels by XGameARProxy.dp2px with the
                                        // activity captured at call time.
                                        params.width = XGameARProxy.dp2px(activity, 1);
                                        params.height = XGameARProxy.dp2px(activity, 1);
                                        surfaceView.setLayoutParams(params);
                                    }
                                }
                            }
                        });

                    }
                });

            }
        });
    }


    /**
     * The seven float arrays and msg are passed positionally to nativeXGameARMatrixCallback, whose
     * parameter names differ. Reordering either list would silently swap matrices. All arrays are
     * captured by reference.
     */
    public static void _xgameARMatrixCallBack(final int category, final int code, final float[] projectionMatrix,
                                              final float[] viewMatrix, final float[] modelMatrix, final float[] modelViewMatrix,
                                              final float[] modelViewProjectionMatrix, final float[] planeAngleUvMatrix, final float[] normalVector,
                                              final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeXGameARMatrixCallback(category, code, projectionMatrix,
                                viewMatrix, modelMatrix, modelViewMatrix,
                                modelViewProjectionMatrix, planeAngleUvMatrix, normalVector, msg);
                    }
                });

            }
        });
    }

    /**
     * Within one task, the Java proxy is released first and then nativeXGameARDlCloseSo runs; both
     * are skipped if the game has stopped.
     */
    public static void _xgameARRelease() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).releaseARProxy();
                        nativeXGameARDlCloseSo();
                    }
                });

            }
        });
    }

    /**
     * Starts the AR proxy through the manager; the outcome returns through _xgameARStartCallBack.
     */
    public static void _xgameARStart() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).startARProxy();
                    }
                });

            }
        });
    }


    /**
     * Relays the AR start outcome to nativeXGameARStartCallback with category, code and msg
     * unchanged.
     */
    public static void _xgameARStartCallBack(final int category, final int code, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeXGameARStartCallback(category, code, msg);
                    }
                });

            }
        });
    }

    /**
     * Stops the AR proxy through the manager, inside the GL task and only while the game runs.
     */
    public static void _xgameARStop() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        ElrarixCVFaceManager.getInstance((Activity) ElrarixActivity.getContext()).stopARProxy();
                    }
                });

            }
        });
    }

    private static void _OnV8Start() {
    }

    /**
     * Q is API level 29, so this is true on Android 10 and later.
     */
    public static boolean _isAndroidSystemAboveAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Uses a single hop: the lambda runs straight from runOnGLThread, without GLTaskUtil. The
     * caller supplies the activity, so there is no null guard, and a null argument throws
     * NullPointerException.
     */
    private static void notifySubPackageComplete(ElrarixActivity runtimeActivity, final String root, final String error) {
        runtimeActivity.runOnGLThread(() -> {
            if (!_isGameRunning) {
                return;
            }
            XGameLogger.d(TAG, "onLoadSubpackageComplete");
            nativeOnLoadSubpackageComplete(root, error);
        });
    }

    /**
     * The native declarations here and below are bound from the loaded native library; calling one
     * before the library is loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeAudioAsyncDownload(String audioUrl);

    private static native void nativeExecuteAudioEngineStreamCallback(int audioEngineStreamIndex, int methodType);

    private static native void nativeExecuteAudioEngineStreamErrorCallback(int audioEngineStreamIndex, int errorCode, String errorMsg);

    private static native void nativeExecuteAudioEngineStreamPreparedCallback(int preloadIndex, String urlPath, boolean prepared, boolean isPlaying, float duration, int errorCode, String errorMsg);

    private static native void nativeLogHookEnable(boolean enable);

    public static native void nativeOnAudioCacheComplete(String path, long size);

    private static native void nativeOnAudioInterrupted();

    private static native void nativeOnAudioInterruptedEnd();

    public static native void nativeOnAuthorize(String granted, String denied, String errStr);

    private static native void nativeOnAutoReviewResult(String resultJson);

    private static native void nativeOnCallCustomCommandComplete(Bundle bundle, int identifier, boolean isSuccess, String err);

    private static native void nativeOnChooseImageComplete(String result);

    public static native void nativeOnDeviceOrientationChanged(String orientation);

    public static native void nativeOnGameCustomizeLoadingTimeout();

    private static native void nativeOnGetApiVersionComplete(String name, int version);

    public static native void nativeOnGetClipboardData(String result);

    private static native void nativeOnGetLocation(String info);

    public static native void nativeOnGetMicroPhoneVolumeCallBack(int code, String msg, double volume);

    public static native void nativeOnGetSetting(int authSetting, String subscribeMsgSetting);

    private static native void nativeOnGetUserInfo(int result, String info);

    private static native void nativeOnLoadSubpackageComplete(String root, String error);

    private static native void nativeOnLoadSubpackageProgressUpdate(long downloadedSize, long totalSize);

    private static native void nativeOnLoadWXSubpackageComplete(String root, String error);

    public static native void nativeOnNetworkStatusChange(String networkType);

    public static native void nativeOnOpenSetting(int authSetting, String subscribeMsgSetting);

    private static native void nativeOnPreviewImageComplete(boolean isSuccess);

    private static native void nativeOnRecorderFrameData(byte[] data, boolean isLastFrame);

    private static native void nativeOnRecorderMethod(String method, String msg);

    private static native void nativeOnRunScript(String script, Object listener);

    private static native void nativeOnSaveImageComplete(boolean isSuccess);

    private static native void nativeStartThreadForJavaStackTrace();

    /**
     * Notifies native that audio was interrupted; paired with onAudioInterruptedEnd and gated by
     * _isGameRunning like the other relays.
     */
    public static void onAudioInterrupted() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnAudioInterrupted();
                    }
                });
            }
        });
    }

    /**
     * Signals the end of an audio interruption through the same two hops as onAudioInterrupted.
     */
    public static void onAudioInterruptedEnd() {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnAudioInterruptedEnd();
                    }
                });
            }
        });
    }

    /**
     * Returns the authorization result started by _onJniAuthorize. The granted and denied strings
     * and errStr reach native unchanged.
     */
    public static void onAuthorize(final String granted, final String denied, final String errStr) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnAuthorize(granted, denied, errStr);
                    }
                });
            }
        });
    }

    /**
     * Single hop: the running check and native call execute directly in the runOnGLThread task,
     * without GLTaskUtil.
     */
    public static void onAutoReviewResult(final String resultJson) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (!_isGameRunning) {
                    return;
                }
                nativeOnAutoReviewResult(resultJson);
            }
        });
    }

    /**
     * Completes a request from _onJniCallCustomCommand. The Bundle and the identifier go back to
     * native together with the success flag and error text.
     */
    public static void onCallCustomCommandComplete(final Bundle bundle, final int identifier, final boolean isSuccess, final String err) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnCallCustomCommandComplete(bundle, identifier, isSuccess, err);
                    }
                });
            }
        });
    }

    /**
     * Delivers the image picker's result string to nativeOnChooseImageComplete.
     */
    public static void onChooseImageComplete(final String finalResultStr) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnChooseImageComplete(finalResultStr);
                    }
                });
            }
        });
    }

    /**
     * The audio-stream relays take a single GL hop and have no _isGameRunning check, so stream
     * events reach native even after the game stops.
     */
    public static void onExecuteAudioEngineStreamCallback(final int uniqueId, final int event) {
        if (_IsElrarixActivityNotNull()) {
            ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeExecuteAudioEngineStreamCallback(uniqueId, event);
                }
            });
        }
    }

    /**
     * Native hears about the error first, and only then is the cached entry for urlPath removed,
     * in the same task.
     */
    public static void onExecuteAudioEngineStreamErrorCallback(final int uniqueId, final String urlPath, final int errorCode, final String errorMessage) {
        if (_IsElrarixActivityNotNull()) {
            ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeExecuteAudioEngineStreamErrorCallback(uniqueId, errorCode, errorMessage);
                    AudioEngineStreamManage.getInstance().deleteFilePathObject(urlPath);
                }
            });
        }
    }

    /**
     * All seven values, including duration and the error pair, pass to native unchanged in one GL
     * task.
     */
    public static void onExecuteAudioEngineStreamPraparedCallback(final int preloadIndex, final String urlPath, final boolean prepared, final boolean isPlaying, final float duration, final int errorCode, final String errorMessage) {
        if (_IsElrarixActivityNotNull()) {
            ElrarixHelper.getElrarixActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeExecuteAudioEngineStreamPreparedCallback(preloadIndex, urlPath, prepared, isPlaying,
                            duration, errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Returns the version for name to native; paired with the request in _onJniGetApiVersion.
     */
    public static void onGetApiVersionComplete(final String name, final int version) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGetApiVersionComplete(name, version);
                    }
                });
            }
        });
    }

    /**
     * Forwards the location info string produced after _onJniGetLocation to native.
     */
    public static void onGetLocation(final String info) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGetLocation(info);
                    }
                });
            }
        });
    }

    /**
     * The int result is what nativeOnGetSetting receives as authSetting, and info is passed as the
     * subscribe message setting.
     */
    public static void onGetSetting(final int result, final String info) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGetSetting(result, info);
                    }
                });
            }
        });
    }

    /**
     * Delivers the user info result code and info string to native, answering _onJniGetUserInfo.
     */
    public static void onGetUserInfo(final int result, final String info) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGetUserInfo(result, info);
                    }
                });
            }
        });
    }

    /**
     * Reports subpackage completion through the usual two hops. notifySubPackageComplete reaches
     * the same native method with one hop and an activity supplied by the caller.
     */
    public static void onLoadSubpackageComplete(final String root, final String error) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnLoadSubpackageComplete(root, error);
                    }
                });
            }
        });
    }

    /**
     * Sizes are forwarded raw and no ratio is computed here. For 512 of 2048 downloaded, native
     * receives 512 and 2048 and works out the 25% itself.
     */
    public static void onLoadSubpackageProgressUpdate(final long downloadedSize, final long totalSize) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnLoadSubpackageProgressUpdate(downloadedSize, totalSize);
                    }
                });
            }
        });
    }

    /**
     * Calls native synchronously on the caller's thread, with no activity check, GL hop or running
     * gate.
     */
    public static void onLoadWXSubpackageComplete(String root, String error) {
        nativeOnLoadWXSubpackageComplete(root, error);
    }

    /**
     * askType becomes the authSetting argument of nativeOnOpenSetting; info is passed unchanged.
     */
    public static void onOpenSetting(final int askType, final String info) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnOpenSetting(askType, info);
                    }
                });
            }
        });
    }

    /**
     * Delivers whether the image preview succeeded to nativeOnPreviewImageComplete.
     */
    public static void onPreviewImageComplete(final boolean finalIsSuccess) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnPreviewImageComplete(finalIsSuccess);
                    }
                });
            }
        });
    }

    /**
     * Recorder frames use two hops but no _isGameRunning check, so buffered frames still reach
     * native after the game stops. The array is captured by reference.
     */
    public static void onRecorderFrameData(final byte[] data, final boolean isLastFrame) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnRecorderFrameData(data, isLastFrame);
                    }
                });
            }
        });
    }

    /**
     * Recorder method events are not gated by _isGameRunning either, so the method name and msg
     * always reach native once queued.
     */
    public static void onRecorderMethod(final String method, final String msg) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnRecorderMethod(method, msg);
                    }
                });
            }
        });
    }

    /**
     * Delivers the save-to-album result from _onJniSaveImage to native.
     */
    public static void onSaveImageComplete(final boolean finalIsSuccess) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnSaveImageComplete(finalIsSuccess);
                    }
                });
            }
        });
    }

    /**
     * Each accelerometer sample becomes its own pair of queued tasks, so a high sensor rate
     * produces a matching number of GL tasks.
     */
    public static void pushAccelerometer(final float x, final float y, final float z) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnAccelerometer(x, y, z);
                    }
                });
            }
        });
    }

    /**
     * Relays clipboard text read by _onJniGetClipboardData into nativeOnGetClipboardData.
     */
    public static void pushClipboardData(final String info) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGetClipboardData(info);
                    }
                });
            }
        });
    }

    /**
     * Sends one compass reading per call; the float is forwarded as nativeOnCompassChangeData's
     * direction.
     */
    public static void pushCompassChange(final float data) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnCompassChangeData(data);
                    }
                });
            }
        });
    }

    /**
     * Relays the device motion angles alpha, beta and gamma, in that order, to
     * nativeOnDeviceMotion.
     */
    public static void pushDeviceMotionData(final float alpha, final float beta, final float gamma) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnDeviceMotion(alpha, beta, gamma);
                    }
                });
            }
        });
    }

    /**
     * The orientation arguments are declared and passed in z, x, y order, not x, y, z. Any caller
     * must follow the same order.
     */
    public static void pushGyroScopeData(final float xRotationDegree, final float yRotationDegree, final float zRotationDegree,
                                         final float zOriention, final float xOriention, final float yOriention) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGryScope(xRotationDegree, yRotationDegree, zRotationDegree, zOriention, xOriention,
                                yOriention);
                    }
                });
            }
        });
    }

    /**
     * Queues a script for native evaluation with its listener object. The completion comes back
     * through _onJniRunScriptComplete, carrying that same listener.
     */
    public static void runScript(final String script, final Object listener) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnRunScript(script, listener);
                    }
                });
            }
        });
    }

    /**
     * Passes a device motion status category and code to native through the usual gated two hops.
     */
    public static void sendDeviceMotionCallback(final int callbackCategory, final int code) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnDeviceMotionCallback(callbackCategory, code);
                    }
                });
            }
        });
    }

    /**
     * Passes a gyroscope status category and code to native, mirroring sendDeviceMotionCallback.
     */
    public static void sendGyroScopeCallback(final int callbackCategory, final int code) {
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLTaskUtil.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!_isGameRunning) {
                            return;
                        }
                        nativeOnGyroScopeCallback(callbackCategory, code);
                    }
                });
            }
        });
    }

    /**
     * The native hook is toggled only while an Elrarix activity exists. With no activity the
     * call is dropped and is not replayed later.
     */
    public static void setNativeLogHookEnable(boolean hookEnable) {
        if (ElrarixHelper.getElrarixActivity() == null) {
            return;
        }
        nativeLogHookEnable(hookEnable);
    }

    /**
     * Does nothing below API level 23 (M). Otherwise it starts the native stack trace thread with
     * a single GL hop and no running check.
     */
    public static void startThreadForJavaStackTrace() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ElrarixActivity activity = ElrarixHelper.getElrarixActivity();
        if (activity == null) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeStartThreadForJavaStackTrace();
            }
        });
    }

    public static native void transferDataFormJavaToJavaScript(String data);

    public static void done() {

    }

    public static native void nativeSetAppEnv(String[] output);

    public static native void nativeUpdateAppEnv(String[] output);

    public static native String[] nativeGetLogs();

    public static native void nativeSetClassLoaderFrom(ClassLoader classLoader);

    public static native void nativeExit();

    /**
     * screen capture
     */
    public static native void nativeScreenCaptureCallback(int code, String path, int[] data);

    /**
     * AR
     */
    public native static void nativeXGameARCameraPreviewCallback(int category, int code, int imgWidth,
                                                                 int imgHeight, byte[] data, String errorMessage);

    public native static void nativeXGameARStartCallback(int category, int code, String errorMessage);

    public native static void nativeXGameAREnvironmentReadyResult(int category, int code, String errorMessage);

    public native static void nativeArPoseMatrixCallback(int category, int code, long timestamp, float confidence,
                                                         float[] positionMatrix, float[] rotationMatrix);

    public native static void nativeArImageYUVCallback(int category, int code, byte[] data, String msg);


    public native static void nativeXGameARMatrixCallback(int category, int code,
                                                          float[] previewProjectionVector, float[] cameraViewVector,
                                                          float[] modelVector, float[] modelViewVector,
                                                          float[] modelViewProjectionVector, float[] planeMapUV,
                                                          float[] planeOrientation, String message);

    /**
     * Along with the CV face image helpers below, this declaration takes output and input arrays
     * plus dimensions; the arrays are owned by the caller.
     */
    public static native void nativeXGameARRgbRotate(byte[] output, byte[] input, float rotation, int width, int height, int[] result);

    public static native void nativeXGameARDlCloseSo();

    public static native String getFileFullPathData(String fileFullPath);

    public static native void nativeCVFaceDoTrack(byte[] srcData, int imageWidth, int imageHeight, int orient);

    public static native void nativeCVFaceColorNV21ToRGBA(byte[] output, byte[] input, int width, int height);

    public static native void nativeCVFaceMirror(byte[] output, byte[] input, int width, int height);

    public static native void nativeCVFaceRotate(byte[] output, byte[] input, float rotation, int width, int height, int[] result);

    public static native void nativeCVFaceRgbRotate(byte[] output, byte[] input, float rotation, int width, int height, int[] result);

    public static native void nativeCVFaceRgbRotateMirror(byte[] output, byte[] input, float rotation, int width, int height, int[] result);

    public static native void nativeOpenCVFaceCameraCallback(int category, int code, String msg);


    public static native void nativeCloseCVFaceCameraCallback(int category, int code, String msg);

    public static native void nativeCVFaceCameraStartPreviewCallback(int category, int code, int width, int height, byte[] data, String msg);

    public static native void nativeCVFaceCameraStopPreviewCallback(int category, int code, String msg);

    public static native void nativeCVFaceCameraResetResolutionCallback(int category, int code, String msg);

    public static native void nativeCVFaceCameraShowDialogCallback(int category, int code, String msg);


    public static native void nativeOnDeviceMotion(float alpha, float beta, float gamma);


    public static native void nativeOnDeviceMotionCallback(int callbackCategory, int code);


    public static native void nativeOnGryScope(float xRotationDegree, float yRotationDegree, float zRotationDegree, float zOriention, float xOriention, float yOriention);


    public static native void nativeOnGyroScopeCallback(int callbackCategory, int code);

    private static native void nativeOnSetEnableVConsole();

    public static native void nativeOnCompassChangeData(float direction);

    public static native void nativeOnAccelerometer(float x, float y, float z);

    public static native String nativeCopyFileToTmp(String src);

    public static native void nativeOffGetMicroPhoneVolumeCallBack(int code, String msg);

    public static native void nativeCVFaceCheckSoReadyResult(int category, int code, String msg);

    public static native void nativeTestStructToJson();

    public static native void nativeScreenRecordCallback(int category, int code, String msg);

    public static native void nativeScreenRecordStopCallback(int category, String filePath, int code, String msg);

    public static native void nativeScreenRecordSaveToAlbumCallback(int category, String filePath, int code, String msg);


}
