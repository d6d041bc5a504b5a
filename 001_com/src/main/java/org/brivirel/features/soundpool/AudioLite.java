package org.brivirel.features.soundpool;

import static org.brivirel.bridge.Extension.Access.READ;
import static org.brivirel.bridge.Extension.Access.WRITE;
import static org.brivirel.bridge.Extension.Mode.ASYNC;
import static org.brivirel.bridge.Extension.Mode.SYNC;
import static org.brivirel.bridge.Extension.Type.ATTRIBUTE;

import app.core.AudioPlayer;
import app.core.AudioResolver;
import app.core.Cache2;
import app.core.HttpClientHolder;
import app.core.OnLoadCompleteListener;
import app.core.LruCacheProvider;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = AudioLite.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = AudioLite.METHOD_CREATE_INSTANCE_2, mode = SYNC),
                @ActionAnnotation(name = AudioLite.ACTION_LOAD_SRC, mode = ASYNC,
                        instanceMethod = true),
                @ActionAnnotation(name = AudioLite.ACTION_PLAY, mode = SYNC, instanceMethod = true),
                @ActionAnnotation(name = AudioLite.ACTION_PAUSE, mode = SYNC,
                        instanceMethod = true),
                @ActionAnnotation(name = AudioLite.ACTION_RESUME, mode = SYNC,
                        instanceMethod = true),
                @ActionAnnotation(name = AudioLite.ACTION_STOP, mode = SYNC, instanceMethod = true),
                @ActionAnnotation(name = AudioLite.ACTION_RELEASE, mode = SYNC,
                        instanceMethod = true),
                @ActionAnnotation(name = AudioLite.ACTION_SET_LEFT_VOLUME, mode = SYNC,
                        instanceMethod = true,
                        alias = AudioLite.PROP_LEFT_VOLUME, type = ATTRIBUTE, access = WRITE),
                @ActionAnnotation(name = AudioLite.ACTION_GET_LEFT_VOLUME, mode = SYNC,
                        instanceMethod = true,
                        alias = AudioLite.PROP_LEFT_VOLUME, type = ATTRIBUTE, access = READ),
                @ActionAnnotation(name = AudioLite.ACTION_GET_RIGHT_VOLUME, mode = SYNC,
                        instanceMethod = true,
                        alias = AudioLite.PROP_RIGHT_VOLUME, type = ATTRIBUTE, access = READ),
                @ActionAnnotation(name = AudioLite.ACTION_SET_RIGHT_VOLUME, mode = SYNC,
                        instanceMethod = true,
                        alias = AudioLite.PROP_RIGHT_VOLUME, type = ATTRIBUTE, access = WRITE),
                @ActionAnnotation(name = AudioLite.ACTION_GET_RATE, mode = SYNC, instanceMethod =
                        true, alias = AudioLite.PROP_RATE, type = ATTRIBUTE, access = READ),
                @ActionAnnotation(name = AudioLite.ACTION_SET_RATE, mode = SYNC, instanceMethod =
                        true, alias = AudioLite.PROP_RATE, type = ATTRIBUTE, access = WRITE),
                @ActionAnnotation(name = AudioLite.ACTION_GET_LOOP, mode = SYNC, instanceMethod =
                        true, alias = AudioLite.PROP_LOOP, type = ATTRIBUTE, access = READ),
                @ActionAnnotation(name = AudioLite.ACTION_SET_LOOP, mode = SYNC, instanceMethod =
                        true, alias = AudioLite.PROP_LOOP, type = ATTRIBUTE, access = WRITE)
        })
public class AudioLite extends FeatureExtension {

    public static final String FEATURE_NAME = "system.audiolite";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_RELEASE = "release";
    public static final String ACTION_LOAD_SRC = "loadSrc";
    public static final String METHOD_CREATE_INSTANCE_2 = "__init__";
    public static final String PROP_LEFT_VOLUME = "leftVolume";
    public static final String ACTION_GET_LEFT_VOLUME = "__getLeftVolume";
    public static final String ACTION_SET_LEFT_VOLUME = "__setLeftVolume";
    public static final String PROP_RIGHT_VOLUME = "rightVolume";
    public static final String ACTION_GET_RIGHT_VOLUME = "__getRightVolume";
    public static final String ACTION_SET_RIGHT_VOLUME = "__setRightVolume";
    public static final String PROP_RATE = "rate";
    public static final String ACTION_GET_RATE = "__getRate";
    public static final String ACTION_SET_RATE = "__setRate";
    public static final String PROP_LOOP = "loop";
    public static final String ACTION_GET_LOOP = "__getLoop";
    public static final String ACTION_SET_LOOP = "__setLoop";
    public static final String TAG = "AudioLite";
    public static final int MAX_PLAYERS = 10;
    public static final int ERROR_FILE_NOT_FOUND = 208;
    public static final int ERROR_NETWORK = 209;
    public static final int ERROR_FILE_OVERSIZE = 210;
    public static final int ERROR_TOO_MANY_PLAYERS = 211;
    public static final int ERROR_NOT_LOOPING = 212;
    public static final int ERROR_NOT_LOADED = 213;
    public static final long MAX_FILE_SIZE_KB = 100;
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_SRC = "src";
    public String appPackage;
    public ConcurrentHashMap<Integer, AudioPlayer> instances = new ConcurrentHashMap<>();

    public static boolean saveStream(InputStream remoteFile, File localFile) {
        return FileUtils.saveToFile(remoteFile, localFile);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        switch (request.getAction()) {
            case METHOD_CREATE_INSTANCE_2:
                return createInstance2(request);
            case ACTION_RELEASE:
            case ACTION_STOP:
            case ACTION_PAUSE:
            case ACTION_RESUME:
            case ACTION_PLAY:
                return handleControl(request);
            case ACTION_SET_LEFT_VOLUME:
            case ACTION_SET_RIGHT_VOLUME:
            case ACTION_SET_RATE:
            case ACTION_SET_LOOP: {
                return handleSetAttribute(request);
            }
            case ACTION_LOAD_SRC:
                loadSource(request);
                break;
            default:
                return Response.NO_ACTION;
        }
        return null;
    }

    public final Response handleSetAttribute(Request request) throws JSONException {
        int instantId = request.getInstanceId();
        AudioPlayer player = instances.get(instantId);
        if (player == null) {
            return Response.ERROR;
        }
        JSONObject params = request.getJSONParams();
        if (params == null) {
            Response response = Response.ILLEGAL_ARGUMENT;
            player.setPendingResponse(response);
            return response;
        }
        switch (request.getAction()) {
            case ACTION_SET_LEFT_VOLUME:
                setLeftVolume(player, params);
                break;
            case ACTION_SET_RIGHT_VOLUME:
                setRightVolume(player, params);
                break;
            case ACTION_SET_RATE:
                setRate(player, params);
                break;
            case ACTION_SET_LOOP:
                setLoop(player, params);
            default:
        }

        return Response.SUCCESS;
    }

    public final void loadSource(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        if (params == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        String src = params.getString(PARAM_SRC);
        LogUtility.w(TAG, "src: " + src);
        if (TextUtils.isEmpty(src)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "src mush not be empty"));
            return;
        }
        int instantId = request.getInstanceId();

        AudioPlayer player = instances.get(instantId);
        if (player == null) {
            request.getCallback()
                    .callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "you should create " +
                            "object before load, or check if it has been released"));
            return;
        }
        LoadListener loadListener = new LoadListener();
        loadListener.setRequest(request);
        player.setLoadListener(loadListener);

        if (instances.size() > MAX_PLAYERS) {
            request.getCallback()
                    .callback(new Response(ERROR_TOO_MANY_PLAYERS,
                            "SoundPlayer can only be " +
                                    "up to " + MAX_PLAYERS));
            return;
        }

        if (!src.startsWith("http") && !src.startsWith("https")) {
            loadLocalSource(request, player);
        } else {
            loadRemoteSource(request, player);
        }
    }

    public final void loadLocalSource(Request request, AudioPlayer player) throws JSONException {
        if (request == null) {
            LogUtility.e(TAG, "errorRequest is null");
            return;
        }

        String pkg = request.getHapEngine().getPackage();
        new StringBuilder().append("pkg: ").append(pkg);
        RootView rootView = request.getNativeInterface().getRootView();
        if (rootView == null) {
            LogUtility.e(TAG, "rootView is null");
            request.getCallback().callback(Response.ERROR);
            return;
        }
        Page page = rootView.getCurrentPage();
        if (page == null) {
            LogUtility.e(TAG, "page is null");
            request.getCallback().callback(Response.ERROR);
            return;
        }
        String src = request.getJSONParams().getString(PARAM_SRC);

        new StringBuilder().append("src: ").append(src);
        if (TextUtils.isEmpty(src)) {
            LogUtility.e(TAG, "no src");
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "no src"));
            return;
        }
        Uri fileUri = AudioResolver.getInstance().resolveUri(pkg, page, src);
        if (fileUri == null) {
            LogUtility.w(TAG, "uri is null");
            Response response = new Response(ERROR_FILE_NOT_FOUND, "file not found");
            new StringBuilder().append("errorRequest code: ").append(request.hashCode());
            request.getCallback().callback(response);
            return;
        } else {
            new StringBuilder().append("path: ").append(fileUri.getPath());
            String audioPath = fileUri.getPath();
            long audSiz = new File(audioPath).length() / 1024;
            new StringBuilder().append("size:  ").append(audSiz).append("kb");
            if (audSiz > MAX_FILE_SIZE_KB) {
                request.getCallback().callback(new Response(ERROR_FILE_OVERSIZE, "file oversize"));
                return;
            }
            player.loadPath(audioPath);
        }
    }

    public final void loadRemoteSource(Request request, AudioPlayer player) throws JSONException {
        String src = request.getJSONParams().getString(PARAM_SRC);
        LruCacheProvider cacheProvider =
                (LruCacheProvider) ProviderManager.getDefault().getProvider("vap_cache");
        if (cacheProvider == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        Cache2 fileCache = cacheProvider.getCache("SOUND_POOL");
        if (fileCache == null) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        try {
            File remoteFile = fileCache.get(src);
            if (remoteFile != null && remoteFile.exists()) {
                String audioPath = remoteFile.getPath();
                player.loadPath(audioPath);
            } else {
                if (!NetworkUtil.isNetworkAvailable(request.getNativeInterface().getActivity())) {
                    player.setPendingResponse(new Response(ERROR_NETWORK, "network error"));
                    request.getCallback().callback(new Response(ERROR_NETWORK, "network error"));
                    return;
                }
                okhttp3.Call call =
                        HttpClientHolder.getInstance().getClient().newCall(new okhttp3.Request.Builder()
                                .url(src).build());
                okhttp3.Response response = call.execute();
                try {
                if (response.body() != null) {
                    InputStream inputStream = response.body().byteStream();
                    long audSiz = response.body().contentLength() / 1024;

                    new StringBuilder().append("size:  ").append(audSiz).append("kb");
                    if (audSiz > MAX_FILE_SIZE_KB) {
                        request.getCallback().callback(new Response(ERROR_FILE_OVERSIZE, "file " +
                                "oversize"));
                        return;
                    }
                    fileCache.put(src, file -> saveStream(inputStream, file));
                    File savedFile = fileCache.get(src);
                    if (savedFile.length() / 1024 > MAX_FILE_SIZE_KB) {
                        fileCache.remove(src);
                        request.getCallback().callback(new Response(ERROR_FILE_OVERSIZE, "file " +
                                "oversize"));
                        return;
                    }
                    String audioPath = savedFile.getPath();
                    player.loadPath(audioPath);
                } else {
                    LogUtility.e(TAG, "download error ");
                    request.getCallback().callback(new Response(ERROR_FILE_NOT_FOUND, "file not " +
                            "found"));
                }
                } finally {
                    response.close();
                }
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "exception: " + e.getMessage());
            request.getCallback().callback(Response.ERROR);
        }
    }

    public final void setLeftVolume(AudioPlayer player, JSONObject params) throws JSONException {
        float firstArg = (float) params.getDouble(PARAM_VALUE);

        if (firstArg < 0) {
            LogUtility.w(TAG, "leftVolume < 0");
            player.setPendingResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "leftVolume minimum value cannot be less than 0"));
        }
        if (firstArg > 1) {
            LogUtility.w(TAG, "leftVolume > 1");
            player.setPendingResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "leftVolume maximum value cannot exceed 1"));
        }
        player.setLeftVolume(firstArg);
    }

    public final void setRightVolume(AudioPlayer player, JSONObject params) throws JSONException {
        float firstArg = (float) params.getDouble(PARAM_VALUE);
        if (firstArg < 0) {
            player.setPendingResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "rightVolume minimum value cannot be less than 0"));
        }
        if (firstArg > 1) {
            player.setPendingResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "rightVolume maximum value cannot exceed 1"));
        }
        player.setRightVolume(firstArg);
    }

    public final void setRate(AudioPlayer player, JSONObject params) throws JSONException {
        float firstArg = (float) params.getDouble(PARAM_VALUE);
        if (firstArg < 0.5) {
            player.setPendingResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "rate minimum value cannot be less than 0.5"));
        }
        if (firstArg > 2) {
            player.setPendingResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                    "rate maximum value cannot exceed 2"));
        }
        player.setRate(firstArg);
    }

    public final void setLoop(AudioPlayer player, JSONObject params) throws JSONException {
        boolean firstArg = params.getBoolean(PARAM_VALUE);
        player.setLoop(firstArg);
    }

    public final Response createInstance2(Request request) throws SerializeException {
        appPackage = request.getHapEngine().getPackage();
        AudioPlayer player = new AudioPlayer(appPackage);
        HybridManager hybridManager = request.getView().getHybridManager();
        JavaSerializeObject javaSerializeObject =
                InstanceManager.getInstance().createInstance(hybridManager, player);
        int instantId = javaSerializeObject.getInt("instId");

        new StringBuilder().append("instantId: ").append(instantId);
        instances.put(instantId, player);
        return new Response(javaSerializeObject);
    }

    public final Response handleControl(Request request) {
        int instantId = request.getInstanceId();
        new StringBuilder().append("Action INSTANT ID: ").append(instantId);
        AudioPlayer player = instances.get(instantId);
        if (player != null) {
            if (!player.isLoaded() && !ACTION_RELEASE.equals(request.getAction())) {
                return new Response(ERROR_NOT_LOADED, "The resource must first be loaded " +
                        "successfully");
            }
            switch (request.getAction()) {
                case ACTION_PLAY:
                    Response response = player.getPendingResponse();
                    if (response != null) {
                        player.setPendingResponse(null);
                        return response;
                    }
                    return player.play() ? Response.SUCCESS : Response.ERROR;
                case ACTION_STOP:
                    if (!(player.isLooping())) {
                        return new Response(ERROR_NOT_LOOPING, "you can't stop unless start with " +
                                "loop");
                    }
                    player.stop();
                    break;
                case ACTION_PAUSE:
                    if (!(player.isLooping())) {
                        return new Response(ERROR_NOT_LOOPING, "you can't pause unless start with" +
                                " " +
                                "loop");
                    }
                    player.pause();
                    break;
                case ACTION_RESUME:
                    if (!(player.isLooping())) {
                        return new Response(ERROR_NOT_LOOPING, "you can't resume unless start " +
                                "with" +
                                " loop");
                    }
                    player.resume();
                    break;
                case ACTION_RELEASE:
                    if (instances != null) {
                        instances.remove(instantId);
                    }
                    player.release();
                    break;
            }
        } else {
            LogUtility.w(TAG, "player is empty ");
        }
        return Response.SUCCESS;
    }

    @Override
    public void dispose(boolean byUser) {
        super.dispose(byUser);
        if (instances != null) {
            for (AudioPlayer player : instances.values()) {
                if (player != null) {
                    player.release();
                }
            }
            AudioResolver.getInstance().releaseApp(appPackage);
            instances.clear();
            instances = null;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    public class LoadListener implements OnLoadCompleteListener {
        public Request request;

        @Override
        public void onLoadComplete(AudioPlayer player, boolean isSuccess) {
            new StringBuilder().append("onLoadComplete isSuccess:  ").append(isSuccess);
            if (request == null) {
                LogUtility.e(TAG, "request is null ");
                return;
            }
            new StringBuilder().append("onLoadComplete request:  ").append(request.hashCode());
            request.getCallback().callback(isSuccess ? Response.SUCCESS : Response.ERROR);
        }

        public void setRequest(Request request) {
            this.request = request;
        }
    }
}
