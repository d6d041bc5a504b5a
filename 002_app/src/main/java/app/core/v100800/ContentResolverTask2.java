/*
 * Serves a bridge request that reads content from a provider URI and hands it back through the
 * request's callback. handleProvider reads the "origin" parameter and chooses between openFile for
 * "file" and openAssetFile for "assets". Any other origin is rejected with an illegal-argument
 * error. An opened stream is passed, together with the request, to BundleUtils.handleResponseType,
 * which produces the answer. Every error path reports only when the request has a callback, so a
 * request without one ends with at most a log line. handleResponse sends a response produced
 * elsewhere to the same callback after logging it.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

public final class ContentResolverTask2 implements ProviderTask {
    /**
     * Request arguments; only the "origin" entry is read here.
     */
    public final SerialValue params;
    public final Request request;
    /**
     * The URI opened by handleProvider, which uses this field rather than its own uri argument.
     */
    public final Uri uri;

    public ContentResolverTask2(SerialValue serialValue, Request request, Uri uri) {
        this.params = serialValue;
        this.request = request;
        this.uri = uri;
    }

    @Override
    public final void handleProvider(ContentProviderClient contentProviderClient, Uri uri) {
        // A missing or empty origin ends the task with an illegal-argument error before the
        // provider is touched.
        String text = this.params.getText("origin");
        if (TextUtils.isEmpty(text)) {
            Callback callback = this.request.getCallback();
            if (callback != null) {
                CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "origin is null", callback);
                return;
            }
            return;
        }
        String scheme = this.uri.getScheme();
        // Only the pairing of an "android.resource" scheme with the "assets" origin is refused; a
        // "file" origin on the same URI goes on to openFile.
        if (scheme != null && StringExtensions.startsWith(scheme, "android.resource", false) && text.equals("assets")) {
            Callback callback2 = this.request.getCallback();
            if (callback2 != null) {
                CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "assets not support android.resource:// ", callback2);
                return;
            }
            return;
        }
        if (Intrinsics.areEqual(text, "file")) {
            try {
                // A null descriptor is answered with code 200.
                ParcelFileDescriptor parcelFileDescriptor = contentProviderClient.openFile(this.uri, "r");
                if (parcelFileDescriptor == null) {
                    if (this.request.getCallback() != null) {
                        CallbackResponses.sendError(Response.CODE_GENERIC_ERROR, "file descriptor is null", this.request.getCallback());
                    }
                } else {
                    // Closing this stream also closes the descriptor, on failure too.
                    FileInputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                    try {
                        // If handleResponseType throws, the rethrow closes the stream with that
                        // throwable attached and lets it reach the outer catch when it is an
                        // Exception.
                        BundleUtils.handleResponseType(fileInputStream, this.request);
                        TrackPlaceholder unit = TrackPlaceholder.INSTANCE;
                    } catch (Throwable th3) {
                        try {
                            throw th3;
                        } catch (Throwable th4) {
                            BundleUtils.closeQuietly(fileInputStream, th3);
                            throw th4;
                        }
                    }
                    // The stream is closed before its descriptor, on the success path only.
                    BundleUtils.closeQuietly(fileInputStream, null);
                    parcelFileDescriptor.close();
                }
            } catch (Exception e) {
                Log.e("ContentResolverTask", "FILE ERROR", e);
                Callback callback3 = this.request.getCallback();
                if (callback3 != null) {
                    callback3.callback(new Response(Response.CODE_GENERIC_ERROR, CallbackResponses.concat("error: ", e.getMessage())));
                    return;
                }
                return;
            }
        } else if (Intrinsics.areEqual(text, "assets")) {
            try {
                AssetFileDescriptor assetFileDescriptor = contentProviderClient.openAssetFile(this.uri, "r");
                if (assetFileDescriptor == null) {
                    if (this.request.getCallback() != null) {
                        CallbackResponses.sendError(Response.CODE_GENERIC_ERROR, "file descriptor is null", this.request.getCallback());
                    }
                } else {
                    FileInputStream inputStream = assetFileDescriptor.createInputStream();
                    // When createInputStream returns null, the descriptor is still closed but no
                    // response is sent.
                    if (inputStream != null) {
                        try {
                            BundleUtils.handleResponseType(inputStream, this.request);
                            TrackPlaceholder unit2 = TrackPlaceholder.INSTANCE;
                        } catch (Throwable th6) {
                            try {
                                throw th6;
                            } catch (Throwable th7) {
                                BundleUtils.closeQuietly(inputStream, th6);
                                throw th7;
                            }
                        }
                        BundleUtils.closeQuietly(inputStream, null);
                    }
                    assetFileDescriptor.close();
                }
            } catch (Exception e2) {
                Log.e("ContentResolverTask", "ASSET ERROR", e2);
                Callback callback4 = this.request.getCallback();
                if (callback4 != null) {
                    callback4.callback(new Response(Response.CODE_GENERIC_ERROR, CallbackResponses.concat("error: ", e2.getMessage())));
                    return;
                }
                return;
            }
        } else if (this.request.getCallback() != null) {
            CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, CallbackResponses.concat("origin not supported: ", text), this.request.getCallback());
        }
    }

    @Override
    public final void handleResponse(Response response) {
        Logger2.log("ContentResolverTask", "openFile response: " + response);
        Callback callback = this.request.getCallback();
        if (callback != null) {
            callback.callback(response);
        }
    }
}
