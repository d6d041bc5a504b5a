/*
 * Exposes a "system.media" feature whose single asynchronous action, takePhoto, forwards the
 * request to a remote media service. The service binder is fetched on demand through a content
 * provider call, cached in a field and reused while its binder stays alive. A death recipient
 * clears the cache when the remote side dies, and dispose also clears it, so the next request
 * fetches the binder again. If there is no activity or no service can be obtained, the request is
 * cancelled through its callback.
 */
package org.brivirel.features;

import app.core.v100800.PhotoRequestHandler;

import com.nearme.instant.media.ICardMediaService;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(name = "system.media", actions = {
        @ActionAnnotation(name = "takePhoto", mode = Extension.Mode.ASYNC,
                permissions = {"android.permission.CAMERA"})})
public class Media extends FeatureExtension implements IBinder.DeathRecipient {
    // Cached remote service; null means it was never obtained, its binder died or the extension
    // was disposed.
    public ICardMediaService mediaProvider = null;

    @Override
    public final String getName() {
        return "system.media";
    }

    @Override
    public final void binderDied() {
        // Runs when the remote process dies: it unlinks this recipient and nulls the cache so the
        // next takePhoto reconnects.
        IInterface provider = mediaProvider;
        if (provider != null && provider.asBinder() != null) {
            mediaProvider.asBinder().unlinkToDeath(this, 0);
        }
        mediaProvider = null;
    }

    @Override
    public final void dispose(boolean remove) {
        // Performs the same cleanup as binderDied, whatever the value of remove.
        IInterface provider = mediaProvider;
        if (provider != null && provider.asBinder() != null) {
            mediaProvider.asBinder().unlinkToDeath(this, 0);
        }
        mediaProvider = null;
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException, RemoteException {
        String action = request.getAction();
        if ("takePhoto".equals(action)) {
            // The activity is the context used to reach the content provider, so without one the
            // request is cancelled at once.
            if(request.getView().getActivity() == null) {
                request.getCallback().callback(Response.CANCEL);
            } else{
                JSONObject data = request.getJSONParams();
                // needCompress defaults to false, and when compressOptions is absent an empty
                // string is passed to takePhoto.
                boolean needCompressValue = data.optBoolean("needCompress", false);
                JSONObject compressOptions = data.optJSONObject("compressOptions");
                Context context = request.getView().getActivity();
                String pkg = request.getApplicationContext().getPackage();
                ICardMediaService current = mediaProvider;
                // Reconnects when nothing is cached or the cached binder is no longer alive.
                if(current == null || !current.asBinder().isBinderAlive()){
                    mediaProvider = null;
                    if(context == null) {
                        mediaProvider = null;
                    } else {
                        // Obtain the remote media provider binder from the host's content provider
                        ContentProviderClient contentProviderClient = null;
                        try {
                            // Any exception here, including linkToDeath on a binder that has
                            // already died, is printed and leaves mediaProvider null, so the
                            // request is cancelled.
                            contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient((Uri.parse("content://com.nearme.instant.card.CardExtContentProvider")));
                            Bundle bundleResult = contentProviderClient.call("createMediaProvider", pkg, null);
                            if (bundleResult != null) {
                                IBinder binder = bundleResult.getBinder("result");
                                if (binder != null) {
                                    // Linking happens before caching, so any cached provider has a
                                    // death recipient that will clear it.
                                    binder.linkToDeath(this, 0);
                                    mediaProvider = ICardMediaService.Stub.asInterface(binder);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (contentProviderClient != null) {
                                // Releasing in finally frees the client on both success and
                                // failure.
                                contentProviderClient.release();
                            }
                        }
                    }
                }
                // If no provider could be obtained, the request is cancelled.
                if (mediaProvider != null) {
                    mediaProvider.takePhoto(new PhotoRequestHandler(request), needCompressValue, compressOptions != null ? compressOptions.toString() : "");
                } else {
                    request.getCallback().callback(Response.CANCEL);
                }
            }
        }
        // Always returns null; the outcome is delivered asynchronously instead.
        return null;
    }
}
