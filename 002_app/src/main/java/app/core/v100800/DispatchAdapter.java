/*
 * Bundles many unrelated callback roles into one class. The `type` field picks a branch in the
 * switch-based methods, and `first` and `second` hold the two objects each role needs, cast at the
 * point of use. Each constructor fixes which objects those are. Font loading is the longest path:
 * loadFontFamily parses a JSON array, and parseFontSources turns one entry into a list of URIs.
 * loadTypefaceFromUris resolves one URI by its scheme, through system fonts, a file, the font
 * cache or a download, and loadTypeface reads a file. The other methods mostly adapt a platform or
 * library callback to the object held in `first` or `second`.
 */
package app.core.v100800;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.core.ChannelCallback;
import app.core.ChannelTask;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.gson.JsonIOException;
import com.google.gson.internal.reflect.ReflectionAccessor;
import com.nearme.instant.xcard.IRenderListener;
import com.nearme.instant.xcard.IRenderListenerV1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.features.audio.Audio;
import org.brivirel.features.audio.MediaUtil;
import org.brivirel.features.nearme.NearmeRouter;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchAdapter implements ContainerFactory, ChannelCallback, IRenderListener, CardDebugHost, ImageTaskListener, java.util.concurrent.Callable<Object>, PlaceholderListener, DashEffectTarget, RowFilter, Charsets, TypefaceLoadCallback, okhttp3.Callback, WidgetCallback, OnApplyWindowInsetsListener {
    /**
     * Chooses the branch in the switch-based methods: 13 in onFail and onSuccess, 2 in
     * newInstance2, 10 in setPlaceHolder, and 24 or 25 in setDashEffect. Methods without a switch
     * ignore it.
     */
    public final int type;
    /**
     * Primary payload, cast to whatever the called method expects, so calling a method that does
     * not match how the instance was built throws ClassCastException.
     */
    public final Object first;
    /**
     * Not final because the ChannelOwner constructor never assigns it, which leaves it null for
     * that role.
     */
    public Object second;

    /**
     * Here `first` is a StreamCallback. A present body's byte stream is handed over, and the
     * response is closed only after onStream returns, so the consumer must read the stream before
     * returning.
     */
    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) {
        StreamCallback streamCallback = (StreamCallback) this.first;
        if (streamCallback != null) {
            okhttp3.ResponseBody body = response.body();
            if (body != null) {
                try {
                    InputStream inputStream = body.byteStream();
                    ((StreamCallback) this.first).onStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((StreamCallback) this.first).onStream(null);
                }
                response.close();
                return;
            }
            // A response with no body is reported as a null stream, and nothing is closed in this
            // case.
            streamCallback.onStream(null);
        }
    }

    /**
     * Network failures reach the same StreamCallback as a null stream, so consumers read null as
     * failure whatever the cause.
     */
    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
        StreamCallback streamCallback = (StreamCallback) this.first;
        if (streamCallback != null) {
            streamCallback.onStream(null);
        }
    }

    /**
     * Resolves only the URI at `index`. A null list or an index out of range ends the chain with
     * null on the original callback. The local, file, content and http(s) outcomes are reported
     * through the wrapper built from `index`. Any other scheme reports null straight to
     * `callback`.
     */
    public final void loadTypefaceFromUris(List uriList, TypefaceLoadCallback callback, int index) {
        if (uriList == null || index < 0 || index >= uriList.size()) {
            callback.onTypefaceLoaded(null);
            return;
        }
        // Built before the scheme checks; every branch below except the unknown-scheme one reports
        // through it rather than through `callback`.
        IndexedTypefaceCallback next = new IndexedTypefaceCallback(index, 6, this, uriList, callback);
        Uri uri = (Uri) uriList.get(index);
        // Local URIs try /system/fonts/<host>.ttf, then /system/fonts/<last segment>.ttf, then a
        // family lookup by name. A URI built by parseFontSources from the name "Roboto" has no
        // host, so only the second lookup, /system/fonts/Roboto.ttf, can match a file.
        if (TextUtils.equals(uri.getScheme(), "local")) {
            String str = CallbackResponses.concat("/system/fonts/", uri.getHost(), ".ttf");
            // createFromFile runs only when the path is non-empty and the file exists, so a
            // missing font file gives null instead of an exception.
            Typeface typefaceCreateFromFile = (TextUtils.isEmpty(str) || !new File(str).exists()) ? null : Typeface.createFromFile(str);
            String lastPathSegment = uri.getLastPathSegment();
            String str2 = CallbackResponses.concat("/system/fonts/", lastPathSegment, ".ttf");
            if (typefaceCreateFromFile == null && !TextUtils.isEmpty(str2) && new File(str2).exists()) {
                typefaceCreateFromFile = Typeface.createFromFile(str2);
            }
            if (typefaceCreateFromFile == null) {
                typefaceCreateFromFile = Typeface.create(lastPathSegment, Typeface.NORMAL);
            }
            // the default typeface means no matching system font was found
            if (Typeface.DEFAULT.equals(typefaceCreateFromFile)) {
                typefaceCreateFromFile = null;
            }
            next.onTypefaceLoaded(typefaceCreateFromFile);
            return;
        }
        if (TextUtils.equals(uri.getScheme(), "file")) {
            loadTypeface(uri, next);
            return;
        }
        if (!TextUtils.equals(uri.getScheme(), "http") && !TextUtils.equals(uri.getScheme(), "https")) {
            if (TextUtils.equals(uri.getScheme(), "content")) {
                // The content branch needs `second` to be a BaseWidget, for its render config, and
                // `first` to be a Context.
                AppConfig xCardConfig = ((BaseWidget) this.second).getRenderContext().appConfig;
                FontFileCache fontCache = FontCaches.INSTANCE;
                Context context = (Context) this.first;
                fontCache.getClass();
                File cacheFile = FontFileCache.getCachedFile(context, xCardConfig, uri);
                if (cacheFile != null && cacheFile.exists()) {
                    loadTypeface(Uri.fromFile(cacheFile), next);
                    return;
                }
                // Content downloads start without the connectivity check that the http(s) path
                // makes below.
                IndexedSource indexedSource = new IndexedSource(this, next, 1);
                fontCache.download((Context) this.first, xCardConfig, uri, indexedSource);
                return;
            }
            FlexLog.warn("FontParser", "parse typeface failed: wrong uri scheme: " + uri.getScheme());
            callback.onTypefaceLoaded(null);
            return;
        }
        // Both http and https reach this point. A cached file is loaded directly, and otherwise a
        // download starts only when a network is active.
        AppConfig xCardConfig2 = ((BaseWidget) this.second).getRenderContext().appConfig;
        FontFileCache fontCache2 = FontCaches.INSTANCE;
        Context context2 = (Context) this.first;
        fontCache2.getClass();
        File cacheFile2 = FontFileCache.getCachedFile(context2, xCardConfig2, uri);
        if (cacheFile2 != null && cacheFile2.exists()) {
            loadTypeface(Uri.fromFile(cacheFile2), next);
            return;
        }
        Context context3 = (Context) this.first;
        if (context3 != null) {
            // getActiveNetworkInfo returns null when there is no default network, which is treated
            // the same as an unavailable network.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context3.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                IndexedSource indexedSource2 = new IndexedSource(this, next, 0);
                fontCache2.download((Context) this.first, xCardConfig2, uri, indexedSource2);
                return;
            }
            next.onTypefaceLoaded(null);
            FlexLog.debug("FontParser", "the network is not available");
            return;
        }
        // A null Context skips the download and reports null, as if the device were offline.
        next.onTypefaceLoaded(null);
        FlexLog.debug("FontParser", "the network is not available");
    }

    /**
     * Expects a JSON array of font descriptors and starts at entry 0. When the string does not
     * parse as a JSON array, only a log line is written and `callback` is not called.
     */
    public final void loadFontFamily(String fontFamily, TypefaceLoadCallback callback) {
        if (TextUtils.isEmpty(fontFamily)) {
            callback.onTypefaceLoaded(null);
            return;
        }
        try {
            parseFontSources(new JSONArray(fontFamily), callback, 0);
        } catch (JSONException unused) {
            CallbackResponses.logError("parse font family error. font family string: ", fontFamily, "FontParser");
        }
    }

    /**
     * For one entry, the name comes from "fontFamily", or else "fontName", and the sources come
     * from "src", or else "fontSrc". The widget in `second` converts each source string into a
     * Uri. A string it cannot convert becomes a local-scheme Uri with that string as its path. For
     * example, {"fontFamily":"Roboto"} with no sources yields [local:Roboto].
     */
    public final void parseFontSources(JSONArray fontArray, TypefaceLoadCallback callback, int index) {
        if (fontArray != null && index >= 0 && index < fontArray.length()) {
            JSONObject jSONObject = fontArray.optJSONObject(index);
            String strOptString = jSONObject.optString("fontFamily");
            if (TextUtils.isEmpty(strOptString)) {
                strOptString = jSONObject.optString("fontName");
            }
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("src");
            if (jSONArrayOptJSONArray == null) {
                jSONArrayOptJSONArray = jSONObject.optJSONArray("fontSrc");
            }
            if (jSONArrayOptJSONArray != null) {
                for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                    String strOptString2 = jSONArrayOptJSONArray.optString(i);
                    Uri sourceUri = ((BaseWidget) this.second).toUri(strOptString2);
                    if (sourceUri == null) {
                        sourceUri = new Uri.Builder().scheme("local").path(strOptString2).build();
                    }
                    arrayList.add(sourceUri);
                }
            }
            // With no usable sources, the family name itself is tried as a local font.
            if (arrayList.isEmpty()) {
                arrayList.add(new Uri.Builder().scheme("local").path(strOptString).build());
            }
            // Starts at source 0, with a wrapper built from the entry index and the whole array.
            loadTypefaceFromUris(arrayList, new IndexedTypefaceCallback(index, 5, this, fontArray, callback), 0);
            return;
        }
        // A null array or an index past the last entry ends with null.
        callback.onTypefaceLoaded(null);
    }

    /**
     * Reads the URI's path as a font file. A RuntimeException from createFromFile is logged and
     * becomes null, so each branch calls `callback` exactly once.
     */
    public static void loadTypeface(Uri uri, TypefaceLoadCallback callback) {
        Typeface typeface = null;
        if (uri == null) {
            callback.onTypefaceLoaded(null);
            return;
        }
        try {
            typeface = Typeface.createFromFile(uri.getPath());
        } catch (RuntimeException e) {
            FlexLog.warn("FontParser", e.getMessage());
        }
        callback.onTypefaceLoaded(typeface);
    }

    /**
     * Here `first` is the JSArray of a console message; it is logged, and the Callable result is
     * an empty string.
     */
    @Override
    public final Object call() {
        Log.d("V8Inspector", "handleConsoleMessage : " + ((JSArray) this.first));
        return "";
    }

    @Override
    public final void onTypefaceLoaded(Typeface tp) {
        // Here `first` is a String key. The typeface and the key go to a TaskRunner queued on the
        // shared I/O executor instead of being handled in this call.
        Executor executor = org.brivirel.common.executors.Executors.io();
        String key = (String) this.first;
        executor.execute(new TaskRunner(this, tp, key));
    }

    @Override
    public final String getRuntimeHost() {
        return null;
    }

    /**
     * Here `first` is a ContentResolver. Only a path equal to "/activity_started_count" is
     * written, with the JSON "value" as the count; optInt gives 0 when the value is missing. For
     * example, …/activity_started_count with {"value":3} inserts 3. Other paths are ignored, and
     * any exception is logged.
     */
    public final void updateActivityCount(Uri uri, JSONObject jSONObject) {
        if (uri != null) {
            try {
                ContentValues contentValues = new ContentValues();
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    // Drops the leading '/' so the comparison is against the bare segment name.
                    String strSubstring = path.substring(1);
                    if (strSubstring.hashCode() == -1437430111 && strSubstring.equals("activity_started_count")) {
                        contentValues.put("activity_started_count", Integer.valueOf(jSONObject.optInt("value")));
                        ((ContentResolver) this.first).insert(uri, contentValues);
                    }
                }
            } catch (Exception e) {
                String string = e.toString();
                ProviderLog logger = ProviderLog.INSTANCE;
                logger.error("PersistentDataOperation", string, null);
            }
        }
    }

    @Override
    public final boolean launch(Context context, String url) {
        return true;
    }

    /**
     * Inserts `batch` through the ContentResolver in `first`. A count is returned only when `uri`
     * equals the content URI of the DataProviderInfo in `second`, and it is read from the returned
     * URI's "recordCount" query parameter, so "…?recordCount=5" gives 5. A different uri, a
     * missing or non-numeric parameter, or any exception gives 0.
     */
    public final int insertData(Uri uri, ContentValues batch) {
        try {
            Uri uriInsert = ((ContentResolver) this.first).insert(uri, batch);
            if (TextUtils.equals(((Uri) ((DataProviderInfo) this.second).contentUri).toString(), uri.toString())) {
                if (uriInsert != null) {
                    String queryParameter = uriInsert.getQueryParameter("recordCount");
                    if (!TextUtils.isEmpty(queryParameter)) {
                        try {
                            return Integer.parseInt(queryParameter);
                        } catch (Exception unused) {
                            String str = "PersistentDataOperation insertData parseInt Exception, count = " + queryParameter;
                            ProviderLog logger = ProviderLog.INSTANCE;
                            logger.warn("PersistentDataOperation", str, null);
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            String string = e.toString();
            ProviderLog logger2 = ProviderLog.INSTANCE;
            logger2.error("PersistentDataOperation", string, null);
        }
        return 0;
    }

    @Override
    public final void onFail() {
        // Type 13 holds a ChannelTask, which is logged and released. Every other type holds a
        // Request, whose callback gets a generic error.
        switch (this.type) {
            case 13:
                StringBuilder builder = new StringBuilder("onVisibilityChanged close onFail: ");
                ChannelTask session = (ChannelTask) this.first;
                builder.append(session.pkgName);
                Log.w("Channel", builder.toString());
                ((ChannelTask) this.first).release();
                return;
            default:
                CallbackResponses.callbackError(Response.CODE_GENERIC_ERROR, "channel send failed.", ((Request) this.first).getCallback());
                return;
        }
    }

    @Override
    public final void onSuccess() {
        // Like onFail, type 13 releases the ChannelTask, so the task is freed whatever the
        // outcome. Other types report SUCCESS to the Request's callback.
        switch (this.type) {
            case 13:
                StringBuilder builder = new StringBuilder("onVisibilityChanged close onSuccess: ");
                ChannelTask session = (ChannelTask) this.first;
                builder.append(session.pkgName);
                Log.w("Channel", builder.toString());
                ((ChannelTask) this.first).release();
                return;
            default:
                ((Request) this.first).getCallback().callback(Response.SUCCESS);
                return;
        }
    }

    /**
     * Adapts this listener to IRenderListenerV1 by adding the Card held in `second` to the failure
     * and success calls.
     */
    @Override
    public final boolean onRenderFailed(int errorCode, String msg) {
        return ((IRenderListenerV1) this.first).onRenderFailed((Card) this.second, errorCode, msg);
    }

    @Override
    public final void onRenderSuccess() {
        ((IRenderListenerV1) this.first).onRenderSuccess((Card) this.second);
    }

    @Override
    public final boolean onRenderProgress() {
        return ((IRenderListenerV1) this.first).onRenderProgress();
    }

    @Override
    public final void onRenderException(int errorCode, String msg) {
    }

    @Override
    public final void onRouter(String url) {
    }

    @Override
    public final void onLoadFailure() {
        FlexLog.debug("LineChartRenderer", "onLoadFailure...");
    }

    /**
     * Here `first` holds the target width and height as floats, which are truncated: {120.7f,
     * 80.2f} scales the bitmap to 120×80. The bitmap is stored on the renderer, and postInvalidate
     * schedules a redraw that may be requested from any thread.
     */
    @Override
    public final void onLoadSuccess(ImageRequestTask imageTask, Bitmap loadedBitmap) {
        FlexLog.debug("LineChartRenderer", "onLoadSuccess...");
        LineChartRenderer renderer = (LineChartRenderer) this.second;
        float[] size = (float[]) this.first;
        renderer.bitmap = Bitmap.createScaledBitmap(loadedBitmap, (int) size[0], (int) size[1], false);
        ((LineChartRenderer) this.second).chart.view.postInvalidate();
    }

    @Override
    public final Object newInstance2() {
        // Type 2 calls the no-argument Constructor in `first`. An access failure becomes an
        // AssertionError, and other failures are wrapped with the unwrapped cause. Any other type
        // treats `first` as the EnumSet type and returns an empty set.
        switch (this.type) {
            case 2:
                try {
                    return ((Constructor) this.first).newInstance(null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke " + ((Constructor) this.first) + " with no args", e2);
                } catch (InvocationTargetException e3) {
                    throw new RuntimeException("Failed to invoke " + ((Constructor) this.first) + " with no args", e3.getTargetException());
                }
            default:
                Type type = (Type) this.first;
                // A raw EnumSet, or one whose element argument is not a Class, such as a wildcard
                // or type variable, is rejected with JsonIOException.
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.first).toString());
                }
                Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (type2 instanceof Class) {
                    return EnumSet.noneOf((Class) type2);
                }
                throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.first).toString());
        }
    }

    @Override
    public final String getArchiveHost() {
        return ((Context) this.first).getPackageName();
    }

    @Override
    public final void setPlaceHolder(Drawable placeholder, Uri url) {
        // Type 10 holds the requested Uri and an ImageHolder, and it applies the placeholder, even
        // a null one, only while the URI still matches. The FlexImageView role keeps the view
        // behind a WeakReference, so a pending load does not keep the view alive.
        switch (this.type) {
            case 10:
                if (UriUtils.isSame((Uri) this.first, url)) {
                    ImageHolder holder = (ImageHolder) this.second;
                    holder.placeholder = placeholder;
                    holder.refresh();
                }
                return;
            default:
                FlexImageView flexImageView = (FlexImageView) ((WeakReference) this.first).get();
                if (flexImageView == null) {
                    FlexLog.debug("FlexImageView", "skip setPlaceHolder FlexImageView had destroy.");
                    return;
                }
                // The view-based role skips the update when the placeholder failed to load or the
                // view has moved on to another URL.
                if (placeholder == null || !UriUtils.isSame((Uri) this.second, url)) {
                    FlexLog.debug("FlexImageView", "skip setPlaceHolder,".concat(placeholder == null ? " load placeHolder res fail." : " url changed."));
                    return;
                }
                flexImageView.customPlaceholder = placeholder;
                // customPlaceholder is stored either way. The placeholder and fallback are
                // re-applied only when layer 1 of the hierarchy does not already show this
                // drawable.
                if (flexImageView.getHierarchy().layerAt(1).currentDrawable() != placeholder) {
                    Log.d("FlexImageView", flexImageView.getImageRef() + ", use customDrawable for Placeholder.~~~");
                    flexImageView.applyPlaceholder(placeholder, flexImageView.placeholderScale);
                    flexImageView.applyFallback(placeholder, flexImageView.placeholderScale);
                    return;
                }
                return;
        }
    }

    /**
     * Reports {"progress": n} through the request of the VideoCompressTask in `second`. If the
     * JSON cannot be built, the Request in `first` gets a generic error, and the exception is
     * recorded with the task's package, API name and action.
     */
    public final void onPercentChanged(int progress) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("progress", progress);
            Response response = new Response(jSONObject);
            ((VideoCompressTask) this.second).request.getCallback().callback(response);
        } catch (JSONException e) {
            FlexLog.error("VideoCompressTask", "Fail to callback onPercentChanged", e);
            ((Request) this.first).getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "params error"));
            Request taskRequest = ((VideoCompressTask) this.second).request;
            RuntimeStatisticsHelper.getDefault().recordFeatureInvokeException(taskRequest.getApplicationContext().getPackage(), taskRequest.getApiName(), taskRequest.getAction(), e);
        }
    }

    /**
     * `first` is an int[] of track types that runs parallel to the SampleQueue[] in `second`, and
     * `trackId` is ignored. The first matching type wins, so types {1,2} with trackType 2 return
     * queue 1. An unmatched type gets a DummyTrackOutput, which discards its samples.
     */
    public final TrackOutput getTrack(int trackId, int trackType) {
        for (int i = 0; i < ((int[]) this.first).length; i++) {
            if (trackType == ((int[]) this.first)[i]) {
                return ((SampleQueue[]) this.second)[i];
            }
        }
        Log.e("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
        return new DummyTrackOutput();
    }

    /**
     * Sends {code, msg} to the Request in `first`. Status 0 uses CODE_SUCCESS, and every other
     * status uses CODE_GENERIC_ERROR. For example, -5 sends {code:-5, msg:"denied permission"}.
     */
    public final void sendResultCode(int status) {
        NearmeRouter nearmeRouter = (NearmeRouter) this.second;
        Request request = (Request) this.first;
        nearmeRouter.getClass();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("code", status);
            switch (status) {
                case -9:
                    jSONObject.put("msg", "denied incompatible");
                    break;
                case -8:
                    jSONObject.put("msg", "denied request");
                    break;
                case -7:
                    jSONObject.put("msg", "denied package");
                    break;
                case -6:
                    jSONObject.put("msg", "denied overdue");
                    break;
                case -5:
                    jSONObject.put("msg", "denied permission");
                    break;
                case -4:
                    jSONObject.put("msg", "denied start fail");
                    break;
                // -3 shares the default branch, so it reports "unknown error" like any status not
                // listed.
                case -3:
                default:
                    jSONObject.put("msg", "unknown error");
                    break;
                case -2:
                    jSONObject.put("msg", "denied secret");
                    break;
                case -1:
                    jSONObject.put("msg", "denied signature");
                    break;
                case 0:
                    jSONObject.put("msg", "success");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response response = status == 0 ? new Response(Response.CODE_SUCCESS, jSONObject) : new Response(Response.CODE_GENERIC_ERROR, jSONObject);
        request.getCallback().callback(response);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The view handles the insets first, and insets it has already consumed are returned
        // unchanged.
        WindowInsetsCompat windowInsetsCompatOnApplyWindowInsets = ViewCompat.onApplyWindowInsets(v, insets);
        if (windowInsetsCompatOnApplyWindowInsets.isConsumed()) {
            return windowInsetsCompatOnApplyWindowInsets;
        }
        // The Rect is reused on every call and reset here from the system window insets, so no
        // values carry over between calls.
        Rect rect = (Rect) this.first;
        rect.left = windowInsetsCompatOnApplyWindowInsets.getSystemWindowInsetLeft();
        rect.top = windowInsetsCompatOnApplyWindowInsets.getSystemWindowInsetTop();
        rect.right = windowInsetsCompatOnApplyWindowInsets.getSystemWindowInsetRight();
        rect.bottom = windowInsetsCompatOnApplyWindowInsets.getSystemWindowInsetBottom();
        // Each child receives the insets, and the Rect keeps the smallest inset left per side. If
        // the top inset is 60 and the children return 0 and 60, the reported top is 0.
        int childCount = ((InsetsLayout) this.second).getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat windowInsetsCompatDispatchApplyWindowInsets = ViewCompat.dispatchApplyWindowInsets(((InsetsLayout) this.second).getChildAt(i), windowInsetsCompatOnApplyWindowInsets);
            rect.left = Math.min(windowInsetsCompatDispatchApplyWindowInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(windowInsetsCompatDispatchApplyWindowInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(windowInsetsCompatDispatchApplyWindowInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(windowInsetsCompatDispatchApplyWindowInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        return windowInsetsCompatOnApplyWindowInsets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Both filters built by the four-int constructor must match; the second is not checked when
     * the first fails.
     */
    @Override
    public final boolean accept(Object microdb) {
        return ((IntCompareFilter) this.first).matches(microdb) && ((IntCompareFilter) this.second).matches(microdb);
    }

    @Override
    public final void setDashEffect(float mDashLine, float mSpaceLine, float mPhase) {
        // Builds a two-interval dash pattern with a phase, so (10, 5, 0) draws 10 on and 5 off.
        // Type 24 targets a LineSeries, 25 a LimitArea, and any other type a ThresholdLine.
        switch (this.type) {
            case 24:
                ((LineSeries) this.first).dashPathEffect = new DashPathEffect(new float[]{mDashLine, mSpaceLine}, mPhase);
                return;
            case 25:
                LimitArea limitArea = (LimitArea) this.first;
                limitArea.getClass();
                limitArea.dashPathEffect = new DashPathEffect(new float[]{mDashLine, mSpaceLine}, mPhase);
                return;
            default:
                ThresholdLine thresholdLine = (ThresholdLine) this.first;
                thresholdLine.getClass();
                thresholdLine.dashPathEffect = new DashPathEffect(new float[]{mDashLine, mSpaceLine}, mPhase);
                return;
        }
    }

    /**
     * Builds a snapshot from the Audio in `second` for the Request in `first`. currentTime is in
     * seconds, so a position of 2500 ms reports 2.5. State "stop" reports an empty src and a
     * currentTime of -1.
     */
    public final void onCallState(String state) {
        try {
            Log.d("Audio", "onCall state: ".concat(state));
            JSONObject jSONObject = new JSONObject();
            String content = ((Audio) this.second).c().getContent().toString();
            float fG = ((Audio) this.second).b.getCurrentPosition() / 1000.0f;
            if ("stop".equals(state)) {
                content = "";
                fG = -1.0f;
            }
            jSONObject.put("state", state);
            jSONObject.put("src", content);
            jSONObject.put("currentTime", fG);
            jSONObject.put("autoplay", ((Audio) this.second).a().getContent());
            jSONObject.put("loop", ((Audio) this.second).b().getContent());
            Float volume = ((Audio) this.second).b.getVolume();
            jSONObject.put("volume", new Response(volume).getContent());
            AudioPlaybackController player = ((Audio) this.second).b;
            // muted is recomputed from the volume being exactly 0 and is stored on the player
            // before it is reported.
            player.muted = player.getVolume() == 0.0f;
            Boolean muted = player.muted;
            jSONObject.put("muted", new Response(muted).getContent());
            AudioPlaybackController notificationPlayer = ((Audio) this.second).b;
            Long notificationEnable = MediaUtil.getLongFromMeta(notificationPlayer.host, "meta_notification_enable");
            // The notification counts as visible unless the meta value exists and is not 1, and
            // this result is also written back to the player.
            notificationPlayer.notificationVisible = notificationEnable == null || notificationEnable.longValue() == 1L;
            Boolean notificationVisible = notificationPlayer.notificationVisible;
            jSONObject.put("notificationVisible", new Response(notificationVisible).getContent());
            ((Request) this.first).getCallback().callback(new Response(jSONObject));
        } catch (JSONException e) {
            Log.e("Audio", "getTargetPlaybackState exception: " + e.getMessage());
        }
    }

    public DispatchAdapter(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Statuses 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 pass the status check. 302
     * and 307 pass only with an Expires header or with Cache-Control max-age, public or private,
     * and every other status is not cacheable. For example, a 302 with max-age=60 is cacheable
     * unless either side carries no-store.
     */
    public static boolean isCacheableResponse(okhttp3.Request request, okhttp3.Response response) {
        int i = response.code();
        if (i != 200 && i != 410 && i != 414 && i != 501 && i != 203 && i != 204
                && i != 308 && i != 404 && i != 405 && i != 300 && i != 301) {
            if (i != 307 && i != 302) {
                return false;
            }
            // redirects are only cacheable with explicit expiry information
            if (response.header("Expires") == null) {
                if (response.cacheControl().maxAgeSeconds() == -1 && !response.cacheControl().isPublic() && !response.cacheControl().isPrivate()) {
                    return false;
                }
            }
        }
        if (response.cacheControl().noStore()) {
            return false;
        }
        // The request parses its cache policy once and keeps it, so later checks skip parsing the
        // headers again.
        return !request.cacheControl().noStore();
    }

    /**
     * The objects arrive in the opposite order to the other general constructor: the first
     * argument goes to `second` and the second argument to `first`.
     */
    public DispatchAdapter(Object obj, Object obj2, int i) {
        this.type = i;
        this.second = obj;
        this.first = obj2;
    }

    public DispatchAdapter(ChannelOwner owner) {
        this.type = 11;
        this.first = owner;
    }

    /**
     * `first` is this context's ContentResolver. `second` is the single DataProviderInfo created
     * on first use with this package name, and later instances reuse it even when built from
     * another context.
     */
    public DispatchAdapter(Context context) {
        this.type = 6;
        this.first = context.getContentResolver();
        String packageName = context.getPackageName();
        if (DataProviderInfo.instance == null) {
            DataProviderInfo.instance = new DataProviderInfo(packageName, 12);
        }
        this.second = DataProviderInfo.instance;
    }

    public DispatchAdapter(Map classMap) {
        this.type = 18;
        this.second = ReflectionAccessor.getInstance();
        this.first = classMap;
    }

    public DispatchAdapter(Handler handler, RentUseCase rentUsecase) {
        this.type = 1;
        this.first = handler;
        this.second = rentUsecase;
    }

    /**
     * Holds the two filters (i, i2) and (i3, i4) that accept combines.
     */
    public DispatchAdapter(int i, int i2, int i3, int i4) {
        this.type = 19;
        this.first = new IntCompareFilter(i, i2);
        this.second = new IntCompareFilter(i3, i4);
    }

    /**
     * Gives onApplyWindowInsets a private Rect to reuse as scratch space.
     */
    public DispatchAdapter(InsetsLayout layout) {
        this.type = 29;
        this.second = layout;
        this.first = new Rect();
    }

    /**
     * Keeps the view behind a WeakReference for setPlaceHolder, together with the URL it is
     * currently loading.
     */
    public DispatchAdapter(FlexImageView view, Uri url) {
        this.type = 28;
        this.first = new WeakReference<>(view);
        this.second = url;
    }
}
