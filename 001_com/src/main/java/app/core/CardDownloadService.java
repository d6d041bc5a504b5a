/*
 * Serves card file downloads to other processes through a binder stub, answering each request by
 * tag through an ICardDownloadCallback bundle. createDownloadTask first asks a provider-supplied
 * cache for the url and, on a hit, copies the file into the app's tmp area and answers at once.
 * Otherwise it enqueues an OkHttp call, keeps it in activeCalls so abortTask can cancel it, saves
 * the body to a cache file and then reports a uri or an error code. downloadImage instead runs on
 * the io executor and passes back a read-only descriptor for a previously completed download.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.ICardDownload;
import com.nearme.instant.card.ICardDownloadCallback;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.brivirel.common.executors.Executors;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDownloadService {
    public static final String TAG = "CardDownloadRemoteService";

    /**
     * Computed on the first resolveCacheFile call and reused afterwards; it points at the
     * card_download folder under the external cache dir.
     */
    public static String cacheDirPath;
    public static final String CACHE_DIR_NAME = "card_download";

    public final ICardDownload.Stub binder = new CardDownloadService.CardDownloadStub();


    public static File getCacheFile(String url) {
        return resolveCacheFile(url);
    }

    /**
     * The name is the text after the last slash: for a url ending in /a/b.png, substring gives
     * "/b.png" and replace leaves "b.png". A url ending in a slash gives an empty name, so the
     * current time in milliseconds is used. Two urls with the same last segment share one file.
     */
    public static File resolveCacheFile(String oriUrl) {
        String fileName = oriUrl.substring(oriUrl.lastIndexOf("/")).replace("/", "");
        if (TextUtils.isEmpty(fileName)) {
            fileName = "" + System.currentTimeMillis();
        }
        if (cacheDirPath == null) {
            File cacheDir = new File(AppUtil.getAppContext().getApplicationContext()
                    .getExternalCacheDir(), CACHE_DIR_NAME);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            cacheDirPath = cacheDir.toString();
        }
        return new File(cacheDirPath, fileName);
    }



    public IBinder getBinder() {
        return binder;
    }

    public static CardDownloadService getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static CardDownloadService INSTANCE = new CardDownloadService();

        private SingletonHolder() {
        }

        public static CardDownloadService getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every call arrives with a caller-chosen tag that keys the in-flight call and is echoed back
     * in each callback.
     */
    public static class CardDownloadStub extends ICardDownload.Stub {

        public static final String CONTENT_TYPE_KEY = "Content-Type";
        public static final String HEADER_KEY = "header";
        public static final String TIMEOUT_KEY = "timeout";
        public static final String STATUS_CODE_KEY = "statusCode";
        public static final String ERROR_MSG_KEY = "errorMsg";
        public static final String FILE_URI_KEY = "fileUri";

        /**
         * In-flight calls by tag for abortTask; each response callback removes its own entry.
         */
        public final Map<String, Call> activeCalls = new ConcurrentHashMap<>();

        private CardDownloadStub() {
        }

        @Override
        public void abortTask(@NonNull String tag) throws RemoteException {
            // The tag is dropped whether or not the call was still live, so a repeated abort for
            // it does nothing.
            synchronized (activeCalls) {
                if (activeCalls.containsKey(tag)) {
                    Call call = activeCalls.get(tag);
                    if (call != null && !call.isCanceled()) {
                        new StringBuilder().append("abortTask: cancel " + tag);
                        call.cancel();
                    }
                    activeCalls.remove(tag);
                }
            }
        }

        @Override
        public void createDownloadTask(final String tag, final String pkg, final String url, Bundle headers,
                                       final ICardDownloadCallback callback) throws RemoteException {

            // Runs on the calling binder thread: a cache hit, including its file copy, is answered
            // here, while a network request goes to OkHttp's own threads through enqueue.
            startDownload(tag, pkg, url, headers, callback);
        }

        @Override
        public void downloadImage(final String tag, final String url, final ICardDownloadCallback callback) throws RemoteException {
            // Moved onto the io executor so the binder call returns at once.
            Executors.io().execute(() -> runImageDownload(tag, url, callback));
        }

        public final void startDownload(final String tag, final String pkg, final String url,
                                   Bundle headerArgs,
                                   final ICardDownloadCallback callback) {
            Headers.Builder headerBuilder = new Headers.Builder();
            Headers headers = headerBuilder.build();
            // The array is passed to Headers.of as alternating name and value entries; without it
            // the request carries no headers.
            String[] temp = headerArgs.getStringArray(HEADER_KEY);
            if (temp != null) {
                headers = Headers.of(temp);
            }
            // Bundle.getLong gives 0 when the timeout key is absent.
            long connectTimeout = headerArgs.getLong(TIMEOUT_KEY);

            File cacheFile = null;
            Cache2 downloadCache = null;
            // With no provider registered, the body is later saved under the resolveCacheFile path
            // instead.
            CacheProvider cacheProvider = ProviderManager.getDefault().getProvider("download_cache");
            if (cacheProvider != null) {
                downloadCache = cacheProvider.getCache();
                cacheFile = downloadCache.get(url);
            }
            // If cache exists, don't need to start download
            if (cacheFile != null && cacheFile.exists()) {
                String fileUri = toFileUri(pkg, cacheFile);
                if (fileUri == null) {
                    notifyError(tag, 300, "copy file error", callback);
                    return;
                }
                notifySuccess(tag, 0, fileUri, callback);
                return;
            }

            Request request = new Request.Builder()
                    .url(url)
                    .headers(headers)
                    .build();

            JSONObject timeoutParams = new JSONObject();
            try {
                timeoutParams.put("connectTimeout", connectTimeout);
            } catch (JSONException e) {
                LogUtility.e(TAG, "JSONException ", e);
            }
            TimeoutConfig timeoutConfig = TimeoutConfig.parse(timeoutParams);
            // The timeout goes onto the shared client holder before getClient, so this call is
            // built with it.
            HttpClientHolder.getInstance().setTimeoutConfig(timeoutConfig);
            Call call = HttpClientHolder.getInstance().getClient().newCall(request);
            // Stored before enqueue so an abort issued during the request can find it; a second
            // task with the same tag replaces the first entry.
            activeCalls.put(tag, call);
            Cache2 finalDownloadCache = downloadCache;
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // The two-argument remove drops the entry only while it still maps to this
                    // call, so a newer task reusing the tag keeps its entry.
                    activeCalls.remove(tag, call);
                    // Network failures, including a cancel from abortTask, are reported with code
                    // 300 and the exception message.
                    notifyError(tag, 300, e.getMessage(), callback);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    activeCalls.remove(tag, call);
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() == null) {
                                notifyError(tag, 300, "response body empty", callback);
                                return;
                            }
                            File cacheFile = null;
                            try {
                                if (finalDownloadCache == null) {
                                    cacheFile = getCacheFile(url);
                                    FileUtils.saveToFile(response.body().byteStream(), cacheFile);
                                } else {
                                    // With a provider cache, the body is written through the
                                    // cache's put and the stored file is then read back with get.
                                    CacheWriter saveCallback = new CacheWriter() {
                                        @Override
                                        public boolean writeBodyToFile(@NonNull File cacheFile) {
                                            return FileUtils.saveToFile(response.body().byteStream(), cacheFile);
                                        }
                                    };
                                    finalDownloadCache.put(url, saveCallback);
                                    cacheFile = finalDownloadCache.get(url);
                                }
                            } catch (Exception e) {
                                LogUtility.e(TAG, "save file error", e);
                                notifyError(tag, 300, "save file error", callback);
                                return;
                            }
                            // Both save paths end here; a missing file is reported with code 300.
                            if (cacheFile == null || !cacheFile.exists()) {
                                notifyError(tag, 300, "file not exist", callback);
                                return;
                            }
                            String fileUri = toFileUri(pkg, cacheFile);
                            if (fileUri == null) {
                                notifyError(tag, 300, "copy file error", callback);
                                return;
                            }
                            // Success carries the HTTP status code and the app-side uri, not the
                            // cache path.
                            notifySuccess(tag, response.code(), fileUri, callback);
                        } else {
                            notifyError(tag, response.code(), response.message(), callback);
                        }
                    } finally {
                        // Closed in finally so the response is released on every early return
                        // above.
                        response.close();
                    }
                }
            });
        }

        /**
         * Checks DownloadScheduler.isDownloadSuccess for this url and the resolveCacheFile path;
         * on success the bundle gets a read-only descriptor under fileFD, otherwise it is sent
         * empty.
         */
        public final void deliverCachedFile(final String tag, final String url, final ICardDownloadCallback callback) {
            File imageCache = getCacheFile(url);
            DownloadRequest request = new DownloadRequest.DownloadRequestBuilder().setDownloadUrl(url)
                    .setSavePath(imageCache.getPath())
                    .setTag(url)
                    // Whether md5 authentication is needed
                    .setEnableMd5(false)
                    .build();
            Bundle result = new Bundle();
            ParcelFileDescriptor descriptor = null;
            boolean downloadSuccess = DownloadScheduler.isDownloadSuccess(request, null);
            if (downloadSuccess) {
                try {
                    descriptor =
                            ParcelFileDescriptor.open(imageCache, ParcelFileDescriptor.MODE_READ_ONLY);
                    result.putParcelable("fileFD", descriptor);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The callback is skipped when the caller's binder is no longer alive.
                IBinder iBinder = callback.asBinder();
                if (iBinder.isBinderAlive()) {
                    callback.callback(tag, result);
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "excDownload fail");
            } finally {
                // The local descriptor is closed after the callback returns, whether or not the
                // callback went through.
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        LogUtility.e(TAG, "close fd fail", e);
                    }
                }
            }
        }

        public final void runImageDownload(String tag, String url, ICardDownloadCallback callback) {
            deliverCachedFile(tag, url, callback);
        }

        /**
         * Error bundles carry statusCode and errorMsg; a failed remote callback is only logged.
         */
        public final void notifyError(String tag, int code, String msg, ICardDownloadCallback callback) {
            Bundle data = new Bundle();
            data.putInt(STATUS_CODE_KEY, code);
            data.putString(ERROR_MSG_KEY, msg);

            try {
                LogUtility.w(TAG, "onError: " + tag + ", " + code + ", " + msg);
                callback.callback(tag, data);
            } catch (RemoteException e) {
                LogUtility.e(TAG, "Fail to callback error: ", e);
            }
        }

        /**
         * Success bundles carry statusCode and fileUri; a failed remote callback is only logged.
         */
        public final void notifySuccess(String tag, int code, String fileUri, ICardDownloadCallback callback) {
            Bundle data = new Bundle();
            data.putInt(STATUS_CODE_KEY, code);
            data.putString(FILE_URI_KEY, fileUri);

            try {
                new StringBuilder().append("onSuccess: " + tag + ", " + code + ", " + fileUri);
                callback.callback(tag, data);
            } catch (RemoteException e) {
                LogUtility.e(TAG, "Fail to callback success: ", e);
            }
        }

        /** The app's internal:// uri of the downloaded file: the cache lies outside the app's areas, so it is copied into its tmp area. */
        public final String toFileUri(String pkg, File file) {
            ApplicationContext appContext = HapEngine.getInstance(pkg).getApplicationContext();
            // Keeps the extension: for b.png dot is 1 and the copy gets ".png"; with no dot (-1)
            // or a leading dot (0) the suffix is null.
            int dot = file.getName().lastIndexOf('.');
            try {
                File copy = appContext.createTempFile("download", dot > 0 ? file.getName().substring(dot) : null);
                // REPLACE_EXISTING lets the copy overwrite the temp file that createTempFile has
                // just made.
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return appContext.getInternalUri(copy);
            } catch (IOException e) {
                // Any I/O failure gives null, which callers report as "copy file error" with code
                // 300.
                return null;
            }
        }
    }
}
