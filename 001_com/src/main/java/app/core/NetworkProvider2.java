/*
 * Routes card network fetches either to an in-process OkHttp implementation or to a provider
 * binder obtained from a content provider, and relays each reply to the caller's callback. doFetch
 * and doFetchUserAgent call connectProvider, store the caller's callback in the shared
 * CallbackRegistry under the request id, and hand the registry itself to the provider as the
 * callback, so every reply passes back through it. When a remote provider dies, the death
 * recipient or the next connectProvider call fails all pending requests through
 * notifyDisconnected. The local provider builds an OkHttp request and runs it asynchronously, and
 * ResponseCallback packs status, headers, type, length and body into a Bundle.
 */
package app.core;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.nearme.instant.card.FetchRequest;
import com.nearme.instant.card.INetworkCallback;
import com.nearme.instant.card.INetworkProvider;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.brivirel.common.utils.FileHelper;
import org.brivirel.common.utils.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The string constants are the Bundle keys used in replies; CONTENT_TYPE_HEADER and
 * CONTENT_LENGTH_HEADER are also matched case-insensitively against response header names.
 */
public class NetworkProvider2 implements INetworkProvider {
    public static final String TAG = "DefaultNetworkProvider";
    public static final String CARD_PROVIDER_URI = "content://com.nearme.instant.card.CardExtContentProvider";
    public static final String CONTENT_TYPE_HEADER = "content-type";
    public static final String CONTENT_LENGTH_HEADER = "content-length";
    public static final String ERROR_MSG_KEY = "error_msg";
    public static final String CODE_KEY = "code";
    public static final String HEADERS_KEY = "headers";
    public static final String HAS_BODY_KEY = "hasBody";

    public static final String IS_FILE_KEY = "isFile";
    public static final String DATA_KEY = "data";
    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Holds the application context rather than the one passed in, so a long-lived provider does
     * not keep the caller's Activity or Service alive.
     */
    public Context context;
    /**
     * The current provider, either a LocalNetworkProvider or a remote proxy; connectProvider and
     * the death recipient replace or clear it while holding this object's lock.
     */
    public INetworkProvider remoteProvider;
    /**
     * True selects LocalNetworkProvider; false asks the card content provider for a remote binder.
     * The constructor's boolean sets it.
     */
    public boolean localMode = true;
    /**
     * One registry shared by all requests: it is the callback handed to the provider, and it maps
     * request ids back to the callers' own callbacks.
     */
    public CallbackRegistry callbackRegistry = new CallbackRegistry();

    /**
     * Runs when a linked remote binder dies. It takes the same lock as connectProvider and checks
     * again that the current provider is dead, so a provider already replaced by a live one is
     * left alone; otherwise pending requests fail and the field is cleared so the next call
     * reconnects.
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (NetworkProvider2.this) {
                if (remoteProvider != null && !remoteProvider.asBinder().isBinderAlive()) {
                    callbackRegistry.notifyDisconnected();
                    remoteProvider.asBinder().unlinkToDeath(this, 0);
                    remoteProvider = null;
                }
            }
        }
    };

    public NetworkProvider2(Context context, boolean b) {
        this.context = context.getApplicationContext();
        localMode = b;
    }

    @Override
    public IBinder asBinder() {
        // Connects as a side effect. Null comes back only when no provider could be obtained,
        // which can happen in remote mode only.
        IInterface provider = connectProvider();
        return provider == null ? null : provider.asBinder();
    }

    @Override
    public void clear(int appId) throws RemoteException {
    }

    @Override
    public void doFetch(FetchRequest fetchRequest, String requestId, INetworkCallback callback) throws RemoteException {
        // When no provider is available the callback gets a failure at once.
        INetworkProvider provider = connectProvider();
        if (provider != null) {
            // Registering before forwarding means even an immediate reply finds its callback. A
            // repeated request id replaces the earlier callback, which then gets no reply through
            // the registry.
            callbackRegistry.register(requestId, callback);
            provider.doFetch(fetchRequest, requestId, callbackRegistry);
        } else if (callback != null) {
            Bundle errorData = new Bundle();
            errorData.putString(ERROR_MSG_KEY, "network provider unavailable");
            callback.onFailure(requestId, errorData);
        }
    }

    @Override
    public void doFetchUserAgent(String appPackage, String appVersion, FetchRequest fetchRequest, String requestId, INetworkCallback callback) throws RemoteException {
        // Same flow as doFetch, but the provider also receives the app package and version used to
        // build the User-Agent header.
        INetworkProvider provider = connectProvider();
        if (provider != null) {
            callbackRegistry.register(requestId, callback);
            provider.doFetchUserAgent(appPackage, appVersion, fetchRequest, requestId, callbackRegistry);
        } else if (callback != null) {
            Bundle errorData = new Bundle();
            errorData.putString(ERROR_MSG_KEY, "network provider unavailable");
            callback.onFailure(requestId, errorData);
        }
    }

    /**
     * Returns the cached provider while its binder is alive and builds a new one otherwise. A
     * local Binder reports itself alive for as long as the process runs, so in local mode a single
     * LocalNetworkProvider is created and reused. In remote mode any exception is printed and the
     * result may be null.
     */
    public final synchronized INetworkProvider connectProvider() {
        if (remoteProvider == null || !remoteProvider.asBinder().isBinderAlive()) {
            if (remoteProvider != null) {
                // Requests sent to the dead provider fail before a new one takes its place.
                callbackRegistry.notifyDisconnected();
            }
            if (localMode) {
                remoteProvider = new LocalNetworkProvider(context);
            } else {
                ContentProviderClient providerClient = null;
                try {
                    // An unstable client means this process is not killed if the provider's
                    // process dies.
                    providerClient = context.getContentResolver()
                            .acquireUnstableContentProviderClient(Uri.parse(CARD_PROVIDER_URI));
                    if (providerClient != null) {
                        // Calls the provider's createNetProvider method and expects the binder in
                        // the reply Bundle under the key "result".
                        Bundle result = providerClient.call("createNetProvider", null, null);
                        if (result != null) {
                            IBinder binder = result.getBinder("result");
                            if (binder != null) {
                                // The death link is set before the proxy is stored, so a later
                                // death reaches deathRecipient; if the binder is already dead,
                                // linkToDeath throws, the catch runs and nothing is stored.
                                binder.linkToDeath(deathRecipient, 0);
                                remoteProvider = INetworkProvider.Stub.asInterface(binder);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The client is released on every path, including after an exception.
                    if (providerClient != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            providerClient.release();
                        } else {
                            providerClient.release();
                        }
                    }
                }
            }
        }
        return remoteProvider;
    }

    /**
     * Sends replies from the provider back to callers. It is itself an INetworkCallback: it looks
     * up the caller's callback by request id and removes it, so each registered request gets at
     * most one reply through here. All map access holds the map's own lock.
     */
    public static class CallbackRegistry extends INetworkCallback.Stub {
        public final Map<String, INetworkCallback> callbacks = new HashMap<>();

        private CallbackRegistry() {
        }

        public void register(String requestId, INetworkCallback callback) {
            synchronized (callbacks) {
                callbacks.put(requestId, callback);
            }
        }

        @Override
        public void onFailure(String requestId, Bundle result) throws RemoteException {
            // The entry is removed before forwarding, so it is gone even if the forward throws,
            // and a second reply for the same id finds nothing.
            INetworkCallback callback = removeCallback(requestId);
            if (callback != null) {
                callback.onFailure(requestId, result);
            }
        }

        @Override
        public void onResponse(String requestId, Bundle result) throws RemoteException {
            INetworkCallback callback = removeCallback(requestId);
            if (callback != null) {
                callback.onResponse(requestId, result);
            }
        }

        /**
         * Drops every pending callback without notifying it.
         */
        public void clearAll() {
            synchronized (callbacks) {
                callbacks.clear();
            }
        }

        /**
         * Fails every pending request with one shared error Bundle, then empties the map. A
         * RemoteException from one callback is printed and the loop moves on to the rest. The
         * callbacks run while the map lock is held, so register and the reply methods wait until
         * this finishes.
         */
        public void notifyDisconnected() {
            synchronized (callbacks) {
                Bundle errorData = new Bundle();
                errorData.putString(ERROR_MSG_KEY, "network provider disconnected");
                for (Map.Entry<String, INetworkCallback> entry : callbacks.entrySet()) {
                    try {
                        entry.getValue().onFailure(entry.getKey(), errorData);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                callbacks.clear();
            }
        }

        public final INetworkCallback removeCallback(String requestId) {
            synchronized (callbacks) {
                return callbacks.remove(requestId);
            }
        }
    }

    /**
     * In-process provider that runs each fetch on the client from HttpClientHolder.getInstance()
     * and answers through ResponseCallback.
     */
    public static class LocalNetworkProvider extends INetworkProvider.Stub {
        public static final String[] TEXT_MIME_TYPES = new String[]{"application/json", "application/javascript", "application/xml"};
        /**
         * Captures the file name of an attachment Content-Disposition. Group 1 is an optional
         * opening quote and \1 requires the same closing one; group 2 is the name; only whitespace
         * may follow. For example, attachment; filename="a.pdf" gives a.pdf, attachment;
         * filename=b.txt gives b.txt, and an inline disposition does not match.
         */
        public static final Pattern FILENAME_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
        public static final String CONTENT_DISPOSITION_HEADER = "Content-Disposition";
        public static final int RESPONSE_TYPE_DATA = 0;
        public static final int RESPONSE_TYPE_FILE = 1;
        public Context context;

        public LocalNetworkProvider(Context context) {
            this.context = context.getApplicationContext();
        }

        public static String[] getTextMimeTypes() {
            return TEXT_MIME_TYPES;
        }

        public static Pattern getFilenamePattern() {
            return FILENAME_PATTERN;
        }

        @Override
        public void clear(int appId) throws RemoteException {
        }

        @Override
        public void doFetch(FetchRequest fetchRequest, String requestId, INetworkCallback callback) throws RemoteException {
            Headers headers = Headers.of(fetchRequest.mHeaders);
            Request.Builder builder;
            // OkHttp rejects a body on GET and HEAD and requires one on POST, PUT and PATCH. So
            // methods that permit no body get null, and all others get a body from
            // createRequestBody, which is empty when none was sent.
            if (!HttpMethod.permitsRequestBody(fetchRequest.mMethod)) {
                builder = new Request.Builder()
                        .url(fetchRequest.mUrl)
                        .method(fetchRequest.mMethod, null)
                        .headers(headers);
            } else {
                RequestBody body = createRequestBody(headers, fetchRequest.mBody);
                builder = new Request.Builder()
                        .url(fetchRequest.mUrl)
                        .method(fetchRequest.mMethod, body)
                        .headers(headers);
            }
            // The call runs on OkHttp's dispatcher threads, so this method returns at once; the
            // reply arrives later through ResponseCallback, with cardMode true and the app cache
            // directory as the download location.
            HttpClientHolder.getInstance().getClient().newCall(builder.build()).enqueue(new ResponseCallback(callback, requestId, true, context.getCacheDir().getAbsolutePath(), fetchRequest.mResponseType));
        }

        @Override
        public void doFetchUserAgent(String appPackage, String appVersion, FetchRequest fetchRequest, String requestId, INetworkCallback callback) throws RemoteException {
            Headers headers = Headers.of(fetchRequest.mHeaders);
            Request.Builder builder;
            if (!HttpMethod.permitsRequestBody(fetchRequest.mMethod)) {
                builder = new Request.Builder()
                        .url(fetchRequest.mUrl)
                        .method(fetchRequest.mMethod, null)
                        .headers(headers);
            } else {
                RequestBody body = createRequestBody(headers, fetchRequest.mBody);
                builder = new Request.Builder()
                        .url(fetchRequest.mUrl)
                        .method(fetchRequest.mMethod, body)
                        .headers(headers);
            }
            // addHeader appends, so a User-Agent already in the request headers stays alongside
            // this one. An empty value from UserAgentUtils adds nothing.
            String ua = UserAgentUtils.buildUserAgent(appPackage, appVersion);
            if (!TextUtils.isEmpty(ua)) {
                builder.addHeader(USER_AGENT_HEADER, ua);
            }
            HttpClientHolder.getInstance().getClient().newCall(builder.build()).enqueue(new ResponseCallback(callback, requestId, true, context.getCacheDir().getAbsolutePath(), fetchRequest.mResponseType));
        }

        /**
         * A null body becomes an empty body with no media type, so methods that require a body
         * still build. Any form file switches to multipart; otherwise data is sent with the parsed
         * type, and MediaType.parse gives null for a type it cannot parse.
         */
        public final RequestBody createRequestBody(Headers headers, FetchRequest.RequestBody body) {
            if (body == null) {
                return RequestBody.create(null, "");
            } else {
                FetchRequest.FormFile[] formFiles = body.formFile;
                if (formFiles != null && formFiles.length > 0) {
                    return this.createMultipartBody(headers, body);
                } else {
                    MediaType mediaType = MediaType.parse(body.type);
                    return RequestBody.create(mediaType, body.data);
                }
            }
        }

        public final RequestBody createMultipartBody(Headers headers, FetchRequest.RequestBody body) {
            // Parts go in this order: each text param as a named field, then the raw data as one
            // unnamed part, then one named file part per form file.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // Add form params
            if (body.params != null) {
                for (Map.Entry<String, String> entry : body.params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            if (body.data != null) {
                MediaType mediaType = MediaType.parse(body.type);
                builder.addPart(RequestBody.create(mediaType, body.data));
            }

            // Add files
            if (body.formFile != null && body.formFile.length > 0) {
                for (int i = 0; i < body.formFile.length; i++) {
                    FetchRequest.FormFile formFile = body.formFile[i];
                    String fileName = TextUtils.isEmpty(formFile.fileName) ? formFile.uri.getLastPathSegment() : formFile.fileName;
                    // An empty fileType leaves the media type to MimeUtils.guessMediaType, applied
                    // to the chosen file name.
                    MediaType mediaType = TextUtils.isEmpty(formFile.fileType) ? MimeUtils.guessMediaType(fileName) : MediaType.parse(formFile.fileType);
                    // The part uses fileName, which falls back to the URI's last path segment
                    // when no file name is set.
                    builder.addFormDataPart(formFile.formName, fileName, new UriRequestBody(mediaType, formFile.uri, context));
                }
            }
            return builder.build();
        }

        /**
         * Turns an OkHttp result into one Bundle for the caller's INetworkCallback. Nothing is
         * sent when that callback is null or its binder is dead.
         */
        public static class ResponseCallback implements Callback {
            public final INetworkCallback callback;
            public final String requestId;
            public final boolean cardMode;
            public final String cacheDir;
            public final String responseType;
            public ResponseCallback(INetworkCallback callback, String requestId, boolean cardMode, String cacheDir, String responseType) {
                this.callback = callback;
                this.requestId = requestId;
                this.cardMode = cardMode;
                this.cacheDir = cacheDir;
                this.responseType = responseType;
            }

            /**
             * Returns group 2 of FILENAME_PATTERN, or null when the header is not an attachment
             * with a filename. Pattern.matcher throws on null, so the caller passes only non-empty
             * values.
             */
            public static String parseContentDispositionFilename(String contentDisposition) {
                try {
                    Matcher m = LocalNetworkProvider.getFilenamePattern().matcher(contentDisposition);
                    if (m.find()) {
                        return m.group(2);
                    }
                } catch (IllegalStateException exception) {
                    LogUtility.e(TAG, "parseContentDisposition failed", exception);
                }
                return null;
            }

            private String generateFileName(String url, String contentDisposition, String contentType) {
                String filename = null;
                if (!TextUtils.isEmpty(contentDisposition)) {
                    filename = parseContentDispositionFilename(contentDisposition);
                    if (!TextUtils.isEmpty(filename)) {
                        // Keeps only the text after the last '/', so "dir/a.pdf" gives "a.pdf".
                        int index = filename.lastIndexOf('/') + 1;
                        return index > 0 ? filename.substring(index) : filename;
                    }
                }
                if (TextUtils.isEmpty(filename)) {
                    String decodedUrl = Uri.decode(url);
                    if (!TextUtils.isEmpty(decodedUrl)) {
                        int index = decodedUrl.indexOf('?');
                        if (index > 0) {
                            decodedUrl = decodedUrl.substring(0, index);
                        }
                        // A path ending in '/' has no last segment, so it falls through to the
                        // default name.
                        if (!decodedUrl.endsWith(File.separator)) {
                            index = decodedUrl.lastIndexOf('/') + 1;
                            if (index > 0) {
                                filename = decodedUrl.substring(index);
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(filename)) {
                    filename = "downloadFile";
                }

                // Any dot counts, so names such as "archive.tar" or ".hidden" are returned
                // unchanged.
                int dotIndex = filename.indexOf('.');
                if (dotIndex < 0) {
                    String ext = null;
                    if (!TextUtils.isEmpty(contentType)) {
                        ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                        if (!TextUtils.isEmpty(ext)) {
                            ext = "." + ext;
                        }
                    }
                    if (TextUtils.isEmpty(ext)) {
                        // Reached only when MimeTypeMap gives no extension. "text/html" compared
                        // as a whole string gets .html, other text types get .txt, and everything
                        // else, including an empty type, gets .bin.
                        if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase(Locale.ROOT).startsWith("text/")) {
                            if ("text/html".equalsIgnoreCase(contentType)) {
                                ext = ".html";
                            } else {
                                ext = ".txt";
                            }
                        } else {
                            ext = ".bin";
                        }
                    }
                    filename = filename + ext;
                }
                return filename;
            }

            private boolean isDownloadable(Response response) {
                String contentType = getContentType(response);
                if (contentType == null || contentType.isEmpty()) {
                    return false;
                }
                contentType = contentType.toLowerCase(Locale.ROOT);
                for (String allowedType : LocalNetworkProvider.getTextMimeTypes()) {
                    if (contentType.contains(allowedType)) {
                        return false;
                    }
                }

                return !contentType.startsWith("text/");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A caller whose binder is dead cannot be told, so nothing is sent then.
                // e.getMessage() may be null, in which case the Bundle holds null under the error
                // key.
                if (callback != null && callback.asBinder().isBinderAlive()) {
                    Bundle result = new Bundle();
                    result.putString(ERROR_MSG_KEY, e.getMessage());
                    try {
                        callback.onFailure(requestId, result);
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each reply is sent once. An exception from fillBundleBody is reported to the
                // callback as a failure.
                try {
                    if (callback != null && callback.asBinder().isBinderAlive()) {
                        // The reply carries the status code, headers as a JSON string,
                        // content-type and content-length, then hasBody, isFile and data from
                        // fillBundleBody.
                        Bundle result = new Bundle();
                        result.putInt(CODE_KEY, response.code());
                        result.putString(HEADERS_KEY, headersToJson(response.headers()));
                        result.putString(CONTENT_TYPE_HEADER, getContentType(response));
                        result.putLong(CONTENT_LENGTH_HEADER, getContentLength(response));
                        try {
                            fillBundleBody(result, response);
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        try {
                            callback.onResponse(requestId, result);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // The finally closes the body on every path, including when the callback was
                    // dead and the body was never read.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            /**
             * Repeated header names become a JSON array in arrival order: two Set-Cookie values a
             * and b give {"Set-Cookie":["a","b"]}. Names are used as OkHttp returns them, so
             * differently cased names become separate keys. A JSONException stops the loop and
             * returns what was built so far.
             */
            public final String headersToJson(Headers headers) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0, size = headers.size(); i < size; i++) {
                    try {
                        String name = headers.name(i);
                        String value = headers.value(i);
                        Object existing = jsonObject.opt(name);
                        if (existing == null) {
                            jsonObject.put(name, value);
                        } else {
                            JSONArray array;
                            if (existing instanceof JSONArray) {
                                array = (JSONArray) existing;
                            } else {
                                array = new JSONArray();
                                array.put((String) existing);
                                jsonObject.put(name, array);
                            }
                            array.put(value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                return jsonObject.toString();
            }

            public final long getContentLength(Response response) {
                if (response.body() != null) {
                    // OkHttp gives -1 when the body length is unknown, and that value is passed on
                    // unchanged.
                    return response.body().contentLength();
                }
                // No body: fall back to the response headers
                for (String headerName : response.headers().names()) {
                    if (CONTENT_LENGTH_HEADER.equalsIgnoreCase(headerName)) {
                        return Long.parseLong(response.header(headerName));
                    }
                }
                return 0;
            }

            public final String getContentType(Response response) {
                if (response.body() != null && response.body().contentType() != null) {
                    return response.body().contentType().toString();
                }
                // No body content type: fall back to the response headers
                for (String headerName : response.headers().names()) {
                    if (CONTENT_TYPE_HEADER.equalsIgnoreCase(headerName)) {
                        return response.header(headerName);
                    }
                }
                // An empty string, not null, when no type is found; isDownloadable then treats the
                // body as not downloadable.
                return "";
            }

            /**
             * Returns a saved file's path for downloadable bodies and the body text otherwise.
             * fillBundleBody calls this only after isDownloadable passed, so there it always takes
             * the file path.
             */
            public final String getBodyAsString(Response response) throws IOException {
                if (isDownloadable(response)) {
                    return saveToFile(response);
                }

                return response.body() == null ? null : response.body().string();
            }

            /**
             * Only responseType "file" (any case) with a downloadable body stores a path string
             * under the data key; every other body is read whole into memory and stored as bytes.
             * Example: "file" with image/png sets isFile true, while "file" with JSON stores
             * bytes. An IOException from saving goes up to onResponse, which reports a failure.
             */
            public final void fillBundleBody(Bundle bundle, Response response) throws IOException {
                if (response == null || response.body() == null) {
                    LogUtility.w(TAG, "parseData: response is invalid");
                    bundle.putBoolean(HAS_BODY_KEY, false);
                } else {
                    bundle.putBoolean(HAS_BODY_KEY, true);
                    if (!TextUtils.isEmpty(responseType) && "file".equalsIgnoreCase(responseType) && isDownloadable(response)) {
                        bundle.putBoolean(IS_FILE_KEY, true);
                        bundle.putString(DATA_KEY, getBodyAsString(response));
                    } else {
                        bundle.putBoolean(IS_FILE_KEY, false);
                        bundle.putByteArray(DATA_KEY, response.body().bytes());
                    }
                }
            }

            public final String saveToFile(Response response) throws IOException {
                // Both fetch methods of LocalNetworkProvider build this callback with cardMode
                // true, so on those paths a file response ends here with an IOException, which
                // onResponse reports as a failure.
                if (cardMode) {
                    throw new IOException("Not support request file on card mode!");
                }
                String contentType = getContentType(response);
                // FileHelper.generateAvailableFile chooses the target under cacheDir from the
                // generated name; a null result or a failed write raises "save file error".
                File available = FileHelper.generateAvailableFile(generateFileName(response.request().url().toString(), response.header(CONTENT_DISPOSITION_HEADER), contentType), new File(cacheDir));
                if (available == null || !FileUtils.saveToFile(response.body() == null ? null : response.body().byteStream(), available)) {
                    throw new IOException("save file error");
                }
                return available.getAbsolutePath();
            }
        }
    }
}
