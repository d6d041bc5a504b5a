/*
 * Runs a content provider call for a ProviderTask. It refuses a caller-supplied engine package
 * parameter, optionally appends the current app package to the URI, and hands an acquired unstable
 * provider client to the task. If no client is found, it may unfreeze the target package and
 * retries once when ProviderErrorHelper reports code 0; otherwise, and on any exception, the task
 * gets an error Response. An acquired client is released in the finally block, and release clears
 * requestCallbacks.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import app.core.common.ProviderErrorHelper;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;

public final class ContentHandler implements InstanceManager.IInstance {
    public static final int DEFAULT_CODE = 0;
    public final String appPackage;
    public final boolean appendPackageParam;
    public int instanceId;
    public final TimeoutTask2 dispatcher;
    public final ConcurrentHashMap requestCallbacks = new ConcurrentHashMap();

    static {
        // Created for its side effects only; the instance is not kept
        new ContentResolverCompanion(0);
    }

    public ContentHandler(String appPackage, boolean appendPackageParam) {
        this.appPackage = appPackage;
        this.appendPackageParam = appendPackageParam;
        this.instanceId = -1;
        this.dispatcher = new TimeoutTask2(6, this);
    }

    public final void executeResolver(ProviderTask callTask, Uri fullUri, String currentAppPackage, boolean isFirstRetry) {
        Uri uri = fullUri;
        ContentProviderClient contentProviderClient = null;
        try {
            // The handler sets this parameter itself, so a URI already carrying it is refused with
            // CODE_ILLEGAL_ARGUMENT before any provider is contacted.
            if (!TextUtils.isEmpty(fullUri.getQueryParameter("__engine_rpk_package__"))) {
                callTask.handleResponse(new Response(Response.CODE_ILLEGAL_ARGUMENT, "__engine_rpk_package__ params not allowed"));
                return;
            }
            if (this.appendPackageParam) {
                uri = fullUri.buildUpon().appendQueryParameter("__engine_rpk_package__", currentAppPackage).build();
            }
            Log.d("ContentResolverTask", "executeResolver newUri: " + uri);
            // uri may differ from fullUri here; the retry below passes the original fullUri, so
            // the parameter is appended only once.
            contentProviderClient = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null) {
                callTask.handleProvider(contentProviderClient, uri);
                return;
            }
            String str = this.appPackage;
            if (str != null) {
                Context appContext = AppContext.get();
                // Called only when appPackage is non-null, before the error check and possible
                // retry.
                FrozenUtil.unFreezeIfNeeded(appContext, str, currentAppPackage);
            }
            int errorCode = ProviderErrorHelper.getErrorCode(currentAppPackage, fullUri);
            boolean executable = errorCode == 0;
            Logger2.debug("ContentResolverTask", "client is null, need retry " + isFirstRetry + " and errorCode: " + errorCode + " executable : " + executable);
            // Retry happens at most once, because the recursive call passes false and a second
            // null client falls through to the 208 response. Example: a first call with errorCode
            // 0 retries, while a nonzero errorCode answers 208 at once.
            if (isFirstRetry && executable) {
                executeResolver(callTask, fullUri, currentAppPackage, false);
                return;
            }
            callTask.handleResponse(new Response(208, "Failed to find provider info for " + uri));
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                callTask.handleResponse(new Response(209, "security exception: " + e.getMessage()));
            } else if (e instanceof FileNotFoundException) {
                callTask.handleResponse(new Response(301, "file not found exception" + e.getMessage()));
            } else if (e instanceof IOException) {
                callTask.handleResponse(new Response(Response.CODE_IO_ERROR, "IO exception" + e.getMessage()));
            } else {
                callTask.handleResponse(new Response(Response.CODE_GENERIC_ERROR, e.getMessage()));
            }
        } finally {
            // Runs after handleProvider returns, so the task must finish using the client inside
            // that call.
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.release();
                } else {
                    contentProviderClient.release();
                }
            }
        }
    }

    @Override
    public final String getFeatureName() {
        return "nearme.contentresolver";
    }

    @Override
    public final void release() {
        Logger2.debug("ContentResolverTask", "mRequestCallbackMap.release,  mRequestCallbackMap.hashCode(): " + this.requestCallbacks.hashCode() + " task:" + hashCode() + "  instantId:" + this.instanceId);
        this.requestCallbacks.clear();
    }
}
