/*
 * Preloads web images into the image pipeline for a "preloadImage" request. invokeInner validates
 * the uriList, width and height params, then for each URI checks that it is an http or https
 * address, builds an image request with decode and resize settings, and starts a prefetch whose
 * sequence depends on cacheType. Problems with single URIs are reported through the request
 * callback one at a time while the loop carries on, so one request can produce several error
 * callbacks. The method throws on the main thread once it reaches a web URI, and returns SUCCESS
 * whenever the action matches, leaving outcomes to the callbacks.
 */
package org.brivirel.features.nearme;

import app.core.v100800.CallbackResponses;
import app.core.runtime.v100800.ErrorLogger;
import app.core.runtime.v100800.FetchRegistry;
import app.core.v100800.FrescoInitializer;
import app.core.runtime.v100800.ImagePipeline;
import app.core.runtime.v100800.ImageDecodeOptions;
import app.core.runtime.v100800.ImageDecodeOptionsBuilder;
import app.core.runtime.v100800.ImageRequest;
import app.core.runtime.v100800.ImageRequestBuilder;
import app.core.runtime.v100800.ImageRequestDefaults;
import app.core.v100800.Intrinsics;
import app.core.runtime.v100800.PreloadCallback;
import app.core.runtime.v100800.PreloadConstants;
import app.core.runtime.v100800.ProducerFactory;
import app.core.runtime.v100800.ResizeOptions;
import app.core.runtime.v100800.Trace;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest$RequestLevel;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearmePreload extends CallbackHybridFeature {
    static {
        new PreloadConstants(0);
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        // Any other action, or a null request, yields NO_ACTION without touching the callback.
        if (!Intrinsics.areEqual(
                request != null ? request.getAction() : null, "preloadImage")) {
            Response response = Response.NO_ACTION;
            Intrinsics.checkNotNull(response);
            return response;
        } else {
            JSONArray array = null;
            if (request != null) {
                JSONObject params = request.getJSONParams();
                if (params != null) {
                    // optJSONArray returns null both when uriList is missing and when it is not an
                    // array, and both cases get the same "UriList is null" error.
                    array = params.optJSONArray("uriList");
                }
            }

            String error;
            Callback callback;
            if (array == null) {
                error = "UriList is null";
                callback = request.getCallback();
                if (callback != null) {
                    CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, error, callback);
                }
            } else {
                // Width and height default to 0 when absent, which sends the request to the error
                // branch below.
                int imageWidth = request.getJSONParams().optInt("width", 0);
                int imageHeight = request.getJSONParams().optInt("height", 0);
                // Only zero is rejected here; negative sizes pass this check and simply get no
                // resize options further down.
                if (imageWidth != 0 && imageHeight != 0) {
                    int cacheType = request.getJSONParams().optInt("cacheType", 0);
                    long timeout = request.getJSONParams().optLong("timeout", 30000L);
                    int count = array.length();

                    for (int i = 0; i < count; ++i) {
                        String uri = array.getString(i);
                        // An empty entry is reported and skipped; later entries in the list are
                        // still processed.
                        if (TextUtils.isEmpty(uri)) {
                            callback = request.getCallback();
                            if (callback != null) {
                                CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "Uri is null", callback);
                            }
                        } else {
                            String protocol = null;
                            int colonIndex;
                            if (uri != null && (colonIndex = uri.indexOf(":")) >= 0) {
                                protocol = uri.substring(0, colonIndex);
                            }

                            if (!"http".equalsIgnoreCase(protocol)
                                    && !"https".equalsIgnoreCase(protocol)) {
                                callback = request.getCallback();
                                if (callback != null) {
                                    callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                            CallbackResponses.concat("Uri is not web "
                                                    + "schema: ", uri)));
                                }
                            } else {
                                Uri uriObject = Uri.parse(uri);
                                // A separate callback object is created for each URI, carrying
                                // that URI and the originating request.
                                PreloadCallback fetchCallback = new PreloadCallback(uri, request);
                                ConcurrentHashMap pending = FetchRegistry.pending;
                                // This check sits inside the loop after the scheme checks, so on
                                // the main thread the first web URI throws and the rest of the
                                // list is not processed, while errors for earlier invalid entries
                                // have already been sent.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    throw new RuntimeException("cannot fetch "
                                            + "Bitmap on MainThread!");
                                }

                                // A URI whose string form is empty gets no prefetch and no
                                // callback.
                                if (uriObject != null && !TextUtils.isEmpty(uriObject.toString())) {
                                    ImageDecodeOptions defaultOptions = ImageDecodeOptions.g;
                                    ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder();
                                    optionsBuilder.d = true;
                                    optionsBuilder.c = true;
                                    ImageDecodeOptions decodeOptions = new ImageDecodeOptions(optionsBuilder);
                                    ResizeOptions resizeOptions = null;
                                    // Resize options are set only when both sizes are positive and
                                    // neither equals Integer.MAX_VALUE; for example 200 by 100
                                    // gives ResizeOptions(200, 100), while 200 by -1 or MAX_VALUE
                                    // by 100 leaves resizeOptions null.
                                    if (imageWidth > 0 && imageHeight > 0) {
                                        int width = 0;
                                        int height = 0;
                                        if (imageWidth != Integer.MAX_VALUE && imageHeight != Integer.MAX_VALUE) {
                                            width = imageWidth;
                                            height = imageHeight;
                                        }

                                        if (width > 0 && height > 0) {
                                            resizeOptions = new ResizeOptions(width, height);
                                        }
                                    }

                                    // The request is built from the parsed URI together with the
                                    // decode options and resize options prepared above.
                                    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uriObject);
                                    builder.mImageDecodeOptions = decodeOptions;
                                    builder.d = ImageRequestDefaults.cacheChoice;
                                    builder.mResizeOptions = resizeOptions;
                                    ImageRequest imageRequest = builder.build();

                                    ImagePipeline pipeline = FrescoInitializer.getImagePipeline();
                                    // Type 2 prefetches the decoded image unless bitmap prefetching is suppressed;
                                    // every other type prefetches the encoded image.
                                    switch (cacheType) {
                                        // Types 0, 1 and any value other than 2 all use the
                                        // encoded prefetch sequence with a full fetch at MEDIUM
                                        // priority; type 1 differs only by ending trace sections
                                        // around the work.
                                        case 0: {
                                            pipeline.getClass();
                                            Priority priority = Priority.MEDIUM;
                                            // When prefetching is disabled the shared
                                            // PREFETCH_EXCEPTION is logged and no prefetch
                                            // sequence is built for this URI.
                                            if (!((Boolean) pipeline.mIsPrefetchEnabledSupplier.get()).booleanValue()) {
                                                ErrorLogger.log(ImagePipeline.PREFETCH_EXCEPTION);
                                            } else {
                                                try {
                                                    pipeline.c(pipeline.mProducerSequenceFactory.encodedPrefetchSequence(imageRequest), imageRequest, ImageRequest$RequestLevel.FULL_FETCH, priority, fetchCallback);
                                                } catch (Exception e) {
                                                    ErrorLogger.log(e);
                                                }
                                            }
                                            break;
                                        }
                                        case 1: {
                                            pipeline.getClass();
                                            Priority priority = Priority.MEDIUM;
                                            try {
                                                Trace.endSection();
                                                if (!((Boolean) pipeline.mIsPrefetchEnabledSupplier.get()).booleanValue()) {
                                                    ErrorLogger.log(ImagePipeline.PREFETCH_EXCEPTION);
                                                } else {
                                                    try {
                                                        pipeline.c(pipeline.mProducerSequenceFactory.encodedPrefetchSequence(imageRequest), imageRequest, ImageRequest$RequestLevel.FULL_FETCH, priority, fetchCallback);
                                                    } catch (Exception e) {
                                                        ErrorLogger.log(e);
                                                    }
                                                }
                                            } finally {
                                                Trace.endSection();
                                            }
                                            break;
                                        }
                                        case 2: {
                                            pipeline.getClass();
                                            try {
                                                Trace.endSection();
                                                if (!((Boolean) pipeline.mIsPrefetchEnabledSupplier.get()).booleanValue()) {
                                                    ErrorLogger.log(ImagePipeline.PREFETCH_EXCEPTION);
                                                } else {
                                                    try {
                                                        // A per-request decodePrefetches value wins over the
                                                        // pipeline-wide setting: TRUE gives skipBitmapCache
                                                        // false and the decoded sequence, FALSE gives the
                                                        // encoded one, and null defers to
                                                        // mSuppressBitmapPrefetchingSupplier.
                                                        Boolean decodePrefetches = imageRequest.mDecodePrefetches;
                                                        ProducerFactory producerFactory = pipeline.mProducerSequenceFactory;
                                                        boolean skipBitmapCache = decodePrefetches != null
                                                                ? !decodePrefetches.booleanValue()
                                                                : ((Boolean) pipeline.mSuppressBitmapPrefetchingSupplier.get()).booleanValue();
                                                        pipeline.c(skipBitmapCache ? producerFactory.encodedPrefetchSequence(imageRequest) : producerFactory.decodedPrefetchSequence(imageRequest), imageRequest, ImageRequest$RequestLevel.FULL_FETCH, Priority.MEDIUM, fetchCallback);
                                                    } catch (Exception e) {
                                                        ErrorLogger.log(e);
                                                    }
                                                }
                                            } finally {
                                                Trace.endSection();
                                            }
                                            break;
                                        }
                                        // Unknown cacheType values, negatives included, behave
                                        // exactly like type 0.
                                        default: {
                                            pipeline.getClass();
                                            Priority priority = Priority.MEDIUM;
                                            if (!((Boolean) pipeline.mIsPrefetchEnabledSupplier.get()).booleanValue()) {
                                                ErrorLogger.log(ImagePipeline.PREFETCH_EXCEPTION);
                                            } else {
                                                try {
                                                    pipeline.c(pipeline.mProducerSequenceFactory.encodedPrefetchSequence(imageRequest), imageRequest, ImageRequest$RequestLevel.FULL_FETCH, priority, fetchCallback);
                                                } catch (Exception e) {
                                                    ErrorLogger.log(e);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    error = "Image width or " + "height is 0";
                    callback = request.getCallback();
                    if (callback != null) {
                        CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, error, callback);
                    }
                }
            }

            // SUCCESS is returned even when every URI was rejected, because errors travel through
            // the callback.
            Response response = Response.SUCCESS;
            Intrinsics.checkNotNull(response);
            return response;
        }
    }

    @Override
    public final String getName() {
        return "nearme.preload";
    }
}
