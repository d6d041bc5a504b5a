/*
 * Saves a loaded font stream to a file and reports the outcome through a Handler. onStreamLoaded
 * calls FontFileManager.saveFile with the stored context, request and URI, and turns the saved
 * file into a file URI. It then posts a TaskRunner carrying the manager, the original URI and that
 * result, so the follow-up work runs on the handler's thread rather than the caller's.
 */
package app.core.v100800;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public final class FontFileTask {

    public final FontFileManager fontManager;

    public final Context context;

    public final AppInfo2 request;

    public final Uri uri;

    public final Handler handler;

    public FontFileTask(
            FontFileManager fontManager,
            Context context,
            AppInfo2 request,
            Uri uri,
            Handler handler) {
        this.fontManager = fontManager;
        this.context = context;
        this.request = request;
        this.uri = uri;
        this.handler = handler;
    }

    public final void onStreamLoaded(final InputStream inputStream) {
        final Context ctx = context;
        final AppInfo2 req = request;
        final FontFileManager mgr = fontManager;
        // Throws NullPointerException if fontManager is null, before any file work starts.
        mgr.getClass();
        final Uri originalUri = uri;
        // Stays null when the stream is null, when saving throws or when saveFile returns null.
        // The runner is posted with null in each of those cases.
        Uri result = null;
        if (inputStream != null) {
            try {
                File savedFile = FontFileManager.saveFile(ctx, req, inputStream, originalUri);
                Log.d("FontFileManager", "fontFile: " + savedFile);
                if (savedFile != null) {
                    result = Uri.fromFile(savedFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final Handler callbackHandler = handler;
        final TaskRunner onMainThread = new TaskRunner(mgr, originalUri, result, 7);
        // Reached on success and on failure alike, so the receiver gets a callback for this URI
        // either way.
        callbackHandler.post(onMainThread);
    }
}
