package org.brivirel.features;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * service.texttoaudio: the device's text-to-speech engine. speak {content, lang} reads the text
 * aloud and answers {utteranceId} once it is queued; textToAudioFile {content, lang} writes the
 * speech to a .wav file in the app's tmp area and answers {filePath} (its internal:// uri) once the
 * engine is done with it; isLanguageAvailable {lang} answers {isAvailable}; isSpeaking and stop
 * act at once; __onttsstatechange hears {state: "onStart", "onDone" or "onError", utteranceId}
 * for each utterance (the param and answer keys are chosen here: the JS side is not in the tree).
 * The engine is made on the first call; the asynchronous actions wait for it to be ready.
 */
@FeatureExtensionAnnotation(
        name = TextToAudio.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = TextToAudio.ACTION_IS_SPEAKING, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = TextToAudio.ACTION_STOP, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = TextToAudio.ACTION_SPEAK, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = TextToAudio.ACTION_TEXT_TO_AUDIO_FILE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = TextToAudio.ACTION_IS_LANGUAGE_AVAILABLE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = TextToAudio.EVENT_STATE_CHANGE, mode = Extension.Mode.CALLBACK)
        })
public class TextToAudio extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "service.texttoaudio";
    public static final String ACTION_IS_SPEAKING = "isSpeaking";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_SPEAK = "speak";
    public static final String ACTION_TEXT_TO_AUDIO_FILE = "textToAudioFile";
    public static final String ACTION_IS_LANGUAGE_AVAILABLE = "isLanguageAvailable";
    public static final String EVENT_STATE_CHANGE = "__onttsstatechange";
    private static final long INIT_TIMEOUT_SECONDS = 10;

    private final Map<String, Request> mPendingFiles = new ConcurrentHashMap<>();
    private final Map<String, File> mFiles = new ConcurrentHashMap<>();
    private final CountDownLatch mReady = new CountDownLatch(1);
    private volatile TextToSpeech mEngine;
    private volatile int mInitStatus = TextToSpeech.ERROR;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        switch (action) {
            case ACTION_IS_SPEAKING:
                return new Response(mEngine != null && mEngine.isSpeaking());
            case ACTION_STOP:
                if (mEngine != null) {
                    mEngine.stop();
                }
                return Response.SUCCESS;
            case EVENT_STATE_CHANGE:
                if (request.getCallback().isValid()) {
                    putCallbackContext(new StateContext(request));
                } else {
                    removeCallbackContext(action);
                }
                return Response.SUCCESS;
            case ACTION_SPEAK:
            case ACTION_TEXT_TO_AUDIO_FILE:
            case ACTION_IS_LANGUAGE_AVAILABLE:
                TextToSpeech engine = awaitEngine(request.getApplicationContext().getContext());
                if (engine == null) {
                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "text to speech is not available"));
                    return Response.SUCCESS;
                }
                Response response = run(engine, request);
                if (response != null) {
                    request.getCallback().callback(response);
                }
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    /** Null when no answer is due yet (a file is written and answered once the engine is done). */
    private Response run(TextToSpeech engine, Request request) throws Exception {
        JSONObject params = request.getJSONParams();
        String lang = params == null ? "" : params.optString("lang");
        Locale locale = TextUtils.isEmpty(lang) ? Locale.getDefault() : Locale.forLanguageTag(lang);
        if (ACTION_IS_LANGUAGE_AVAILABLE.equals(request.getAction())) {
            return new Response(new JSONObject().put("isAvailable",
                    engine.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE));
        }
        String content = params == null ? "" : params.optString("content");
        if (TextUtils.isEmpty(content)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "content is required");
        }
        if (engine.setLanguage(locale) < TextToSpeech.LANG_AVAILABLE) {
            return new Response(Response.CODE_GENERIC_ERROR, "language is not supported: " + locale.toLanguageTag());
        }
        String utteranceId = UUID.randomUUID().toString();
        if (ACTION_SPEAK.equals(request.getAction())) {
            if (engine.speak(content, TextToSpeech.QUEUE_FLUSH, null, utteranceId) != TextToSpeech.SUCCESS) {
                return new Response(Response.CODE_GENERIC_ERROR, "speak failed");
            }
            return new Response(new JSONObject().put("utteranceId", utteranceId));
        }
        File file = request.getApplicationContext().createTempFile("tts", ".wav");
        mPendingFiles.put(utteranceId, request);
        mFiles.put(utteranceId, file);
        if (engine.synthesizeToFile(content, null, file, utteranceId) != TextToSpeech.SUCCESS) {
            mPendingFiles.remove(utteranceId);
            mFiles.remove(utteranceId);
            return new Response(Response.CODE_GENERIC_ERROR, "textToAudioFile failed");
        }
        return null;
    }

    private TextToSpeech awaitEngine(Context context) throws InterruptedException {
        synchronized (this) {
            if (mEngine == null) {
                mEngine = new TextToSpeech(context.getApplicationContext(), status -> {
                    mInitStatus = status;
                    mReady.countDown();
                });
                mEngine.setOnUtteranceProgressListener(new Progress());
            }
        }
        return mReady.await(INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS) && mInitStatus == TextToSpeech.SUCCESS
                ? mEngine : null;
    }

    private void onUtterance(String state, String utteranceId) {
        Request fileRequest = "onStart".equals(state) ? null : mPendingFiles.remove(utteranceId);
        if (fileRequest != null) {
            File file = mFiles.remove(utteranceId);
            Response response;
            try {
                response = "onDone".equals(state)
                        ? new Response(new JSONObject().put("filePath", fileRequest.getApplicationContext().getInternalUri(file)))
                        : new Response(Response.CODE_GENERIC_ERROR, "textToAudioFile failed");
            } catch (Exception e) {
                response = new Response(Response.CODE_GENERIC_ERROR, e.getMessage());
            }
            fileRequest.getCallback().callback(response);
        }
        runCallbackContext(EVENT_STATE_CHANGE, 0, new String[]{state, utteranceId});
    }

    @Override
    public void dispose(boolean force) {
        super.dispose(force);
        if (force && mEngine != null) {
            mEngine.shutdown();
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    private class Progress extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            onUtterance("onStart", utteranceId);
        }

        @Override
        public void onDone(String utteranceId) {
            onUtterance("onDone", utteranceId);
        }

        @Override
        public void onError(String utteranceId) {
            onUtterance("onError", utteranceId);
        }
    }

    private class StateContext extends CallbackContext {
        StateContext(Request request) {
            super(TextToAudio.this, request.getAction(), request, CallbackHybridFeature.isReserved(request));
        }

        @Override
        public void callback(int what, Object obj) {
            String[] event = (String[]) obj;
            try {
                mRequest.getCallback().callback(new Response(new JSONObject()
                        .put("state", event[0]).put("utteranceId", event[1])));
            } catch (Exception e) {
                mRequest.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            }
        }
    }
}
