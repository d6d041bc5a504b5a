/*
 * Funnels voice-chat calls from the game into one voice engine, running them on a private
 * background thread. A single shared instance owns a HandlerThread, and each public method except
 * getInstance posts a Runnable to it, so the work runs one task at a time in call order. init must
 * be called first. Its task installs the engine, and any task queued before it sees no engine,
 * reads UNKNOW as the voice type and fails the library check. Before most engine calls,
 * checkSoPlugin makes sure the native library for the engine type is available, and its listener
 * then either forwards the call to the engine or reports a failure.
 */
package com.nearme.play.sdk.voice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.NativeFuncNoticer;
import com.nearme.play.sdk.game.GameSoPluginProvider;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.voice.module.MuteConfig;
import com.nearme.play.sdk.voice.module.VoiceCluster;

import org.json.JSONObject;

public class VoiceManagerProxy {

    private static final String TAG = "VoiceManagerProxy";

    /**
     * Native library needed by the O_VOICE engine; checkSoPlugin asks the plugin provider to load
     * it under this name.
     */
    private static final String SO_NAME_OVOICE = "libortc_so.so";
    /**
     * Value that init's task stores into mVoiceTypeGlobal; in this class it is only logged.
     */
    private static final String VOICE_TYPE_USE_ORTC = "1";

    /**
     * Written on the voice thread by init's task; volatile makes that write visible to any other
     * thread that reads the field.
     */
    private volatile String mVoiceTypeGlobal;

    /**
     * Set by init's task and used by later tasks, all on the voice thread, so they see it in queue
     * order; it stays null until init's task has run.
     */
    private IVoiceEngine mEngine;
    /**
     * Bound to the looper of the thread started in the constructor; every task posted here runs
     * serially on that one thread.
     */
    private Handler mVoiceHandler;

    /**
     * May be null, and then checkSoPlugin reports success without loading anything. It is assigned
     * on the caller's thread in init, not on the voice thread.
     */
    private GameSoPluginProvider mSoPluginProvider;

    /**
     * Receives the engine type from the asynchronous getVoiceType, called on the voice thread.
     */
    public interface IVoiceTypeCb {
        void onGet(EVoiceEngine voiceType);
    }

    /**
     * Decides whether the engine's native library is ready and reports the result through the
     * listener. Only O_VOICE maps to a library name. Any other type, including UNKNOW before
     * init's task has run, goes straight to onLoadFail. With no provider it calls onLoadSuccess
     * synchronously; otherwise scheduleSoPluginLoadWithUi decides when the listener is called.
     */
    private void checkSoPlugin(GameSoPluginProvider.SoLoadListener listener) {
        String targetSoName = null;
        EVoiceEngine vtype = getVoiceType();
        switch (vtype) {
            case O_VOICE:
                targetSoName = SO_NAME_OVOICE;
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(targetSoName)) {
            QGLog.e(TAG, "unknown voice type ,why?");
            listener.onLoadFail();
            return;
        }
        if (mSoPluginProvider == null) {
            // no plugin provider: treat the so as already available
            listener.onLoadSuccess();
        } else {
            mSoPluginProvider.scheduleSoPluginLoadWithUi(targetSoName, listener);
        }
    }

    /**
     * The JVM creates mInstance when Holder is first initialised, such as on the first getInstance
     * call, so the voice thread starts then and only once.
     */
    public static final class Holder {
        public static final VoiceManagerProxy mInstance = new VoiceManagerProxy();
    }

    public static VoiceManagerProxy getInstance() {
        return VoiceManagerProxy.Holder.mInstance;
    }

    /**
     * Builds the payload passed to NativeFuncCallback.onFailure; for example,
     * fillResultJson(-1000, "so load failed") yields an object with errCode -1000 and errMsg "so
     * load failed". If a put throws, the trace is printed and the object built so far is still
     * returned.
     */
    private String fillResultJson(int errCode, String errMsg) {
        JSONObject resJson = new JSONObject();
        try {
            resJson.put("errCode", errCode);
            resJson.put("errMsg", errMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resJson.toString();
    }

    /**
     * Falls back to UNKNOW when no engine is installed, which makes checkSoPlugin take its failure
     * path instead of calling into a null engine.
     */
    private EVoiceEngine getVoiceType() {
        return mEngine != null ? mEngine.getVoiceType() : EVoiceEngine.UNKNOW;
    }
    /**
     * Starts the dedicated voice thread; no method in this class quits it, so it keeps its looper
     * for the rest of the process.
     */
    private VoiceManagerProxy() {
        HandlerThread voiceHandleThread = new HandlerThread("Voice-Handle-Thread");
        voiceHandleThread.start();
        mVoiceHandler = new Handler(voiceHandleThread.getLooper());
    }

    /**
     * Records the provider right away, then queues the engine setup so that it runs before any
     * task posted after this call. The task installs the OVoiceManager singleton and sets its
     * test-host flag before calling init on it, so the flag is in place when the engine
     * initialises.
     */
    public void init(final IGameEngineHelper.GameInfo quickGameInfo,
                     final NativeFuncNoticer noticer,
                     final GameSoPluginProvider soPluginProvider,
                     final boolean useTestHost) {

        mSoPluginProvider = soPluginProvider;
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                mVoiceTypeGlobal = VOICE_TYPE_USE_ORTC;
                mEngine = OVoiceManager.getInstance();
                OVoiceManager.setUseTestRtcHost(useTestHost);
                mEngine.init(quickGameInfo, noticer);
                QGLog.e(TAG, "use engine type=" + mVoiceTypeGlobal
                        + ", init=" + mEngine);

            }
        });
    }


    /**
     * If the library check fails, the callback receives onFailure with errCode -1000 and -1000 as
     * its second argument, and the engine is not called.
     */
    public void updateVoiceConfig(final Context context,
                                  final JSONObject params,
                                  final String sdkCallbackId,
                                  final NativeFuncCallback callback) {

        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "updateVoiceConfig, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.updateVoiceConfig(context, params, sdkCallbackId, callback);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);
                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                        callback.onFailure(fillResultJson(-1000, "so load failed"), -1000);
                    }
                });
            }
        });
    }

    /**
     * Typed variant taking a MuteConfig. The returned 0 only means the task was queued; the real
     * work happens later on the voice thread, and a library failure is only logged.
     */
    public int updateVoiceConfig(final Context context, final MuteConfig config) {
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "updateVoiceConfig2, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.updateVoiceConfig(context, config);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);
                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                    }
                });
            }
        });
        return 0;
    }

    /**
     * Skips the library check. The listener reaches the engine only if one is installed when the
     * task runs; otherwise it is not stored anywhere.
     */
    public void setVoiceListener(final IVoiceListener voiceListener) {
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "setVoiceListener, voice-type=" + getVoiceType());
                if (mEngine != null) {
                    mEngine.setVoiceListener(voiceListener);
                }
            }
        });
    }

    /**
     * Passes the volume unchanged to the engine once the library is available; a failure is only
     * logged, so the caller gets no signal.
     */
    public void adjustPlaybackVolume(final int volume) {
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "adjustPlaybackVolume, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.adjustPlaybackVolume(volume);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);

                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                    }
                });
            }
        });
    }

    /**
     * Same failure handling as the JSON updateVoiceConfig: onFailure with errCode -1000.
     */
    public void joinVoiceChannel(final Context context,
                                 final JSONObject params,
                                 final String sdkCallbackId,
                                 final NativeFuncCallback callback) {

        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "joinVoiceChannel, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.joinVoiceChannel(context, params, sdkCallbackId, callback);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);
                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                        callback.onFailure(fillResultJson(-1000, "so load failed"), -1000);
                    }
                });
            }
        });
    }

    /**
     * Typed variant with no callback. A library failure is reported as onJoinChannel(-5, "missing
     * so") on the engine's listener, and only when both an engine and a listener exist.
     */
    public void joinVoiceChannel(final Context context, final VoiceCluster cluster) {
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "joinVoiceChannel2, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.joinVoiceChannel(context, cluster);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);
                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                        if (mEngine != null && mEngine.getVoiceListener() != null) {
                            mEngine.getVoiceListener().onJoinChannel(-5, "missing so");
                        }
                    }
                });
            }
        });
    }

    /**
     * Same failure handling as the JSON joinVoiceChannel: onFailure with errCode -1000.
     */
    public void leaveVoiceChannel(final Context context,
                                  final JSONObject params,
                                  final String sdkCallbackId,
                                  final NativeFuncCallback callback) {

        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "leaveVoiceChannel, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.leaveVoiceChannel(context, params, sdkCallbackId, callback);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);
                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                        callback.onFailure(fillResultJson(-1000, "so load failed"), -1000);
                    }
                });
            }
        });
    }

    /**
     * Mirrors the typed join: a failure goes to onLeaveChannel(-5, "missing so") when an engine
     * and its listener both exist.
     */
    public void leaveVoiceChannel(final Context context) {
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "leaveVoiceChannel2, voice-type=" + getVoiceType());
                checkSoPlugin(new GameSoPluginProvider.SoLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        mEngine.leaveVoiceChannel(context);
                    }

                    @Override
                    public void onLoadProgress(long loadSize, long totalSize, int progress) {
                        QGLog.d(TAG, "onLoadProgress, progress=" + progress);
                    }

                    @Override
                    public void onLoadFail() {
                        QGLog.e(TAG, "so onLoadFail.");
                        if (mEngine != null && mEngine.getVoiceListener() != null) {
                            mEngine.getVoiceListener().onLeaveChannel(-5, "missing so");
                        }
                    }
                });
            }
        });
    }

    /**
     * Answers on the voice thread after every task queued earlier, so a call made after init
     * reflects the engine that init installed.
     */
    public void getVoiceType(final IVoiceTypeCb callback) {
        mVoiceHandler.post(new Runnable() {
            @Override
            public void run() {
                QGLog.d(TAG, "async getVoiceType=" + getVoiceType());
                callback.onGet(getVoiceType());
            }
        });
    }

}
