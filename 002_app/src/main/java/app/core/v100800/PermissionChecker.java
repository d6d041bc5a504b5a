/*
 * Asks a permission content provider for the grant status of one package's permissions and caches
 * the answer. call puts the package name and the permission list into a Bundle and invokes the
 * provider's checkPermissions method. It then stores each returned status in
 * provider.permissionCache, which maps each package to a map from permission to status. Failures
 * are logged and reported, and after the attempt a delayed PermissionTask is scheduled.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class PermissionChecker implements Callable {
    public final PermissionRequester provider;
    public final String packageName;
    public final String[] permissions;
    public final int requestId;

    public PermissionChecker(PermissionRequester provider, String pkg, String[] permissions, int requestId) {
        this.provider = provider;
        this.packageName = pkg;
        this.permissions = permissions;
        this.requestId = requestId;
    }

    @Override
    public final Object call() {
        int[] result = null;
        ContentProviderClient providerClient = null;
        Bundle bundle;
        BaseBundle baseBundle;
        try {
            bundle = new Bundle();
            bundle.putString("pkg", packageName);
            bundle.putStringArray("permissions", permissions);
            // With no context the provider is not called and null is returned, but the delayed
            // task below is still posted.
            if (provider.context != null) {
                // Logs when running on the main thread, because the provider call blocks the
                // caller until it answers.
                if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                    Logger2.d("RuntimePermissionProviderImpl", "checkPermissions on main Thread");
                }
                providerClient = provider.context.getContentResolver().acquireUnstableContentProviderClient(PermissionRequester.STATUS_URI);
                baseBundle = providerClient.call("checkPermissions", null, bundle);
            } else {
                baseBundle = null;
            }
            if (baseBundle != null) {
                result = baseBundle.getIntArray("result");
                if (result != null) {
                    ConcurrentHashMap concurrentHashMap = provider.permissionCache;
                    Map map = (Map) concurrentHashMap.get(this.packageName);
                    // putIfAbsent settles a race between two checks for the same package: the map
                    // stored first is the one used, so no statuses are lost to a replaced map.
                    if (map == null) {
                        Map fresh = new ConcurrentHashMap();
                        map = (Map) concurrentHashMap.putIfAbsent(this.packageName, fresh);
                        if (map == null) {
                            map = fresh;
                        }
                    }
                    // Statuses pair with permissions by position, so result[i] is stored under
                    // permissions[i].
                    for (int i = 0; i < result.length; i++) {
                        map.put(permissions[i], result[i]);
                    }
                    concurrentHashMap.put(packageName, map);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while acquiring or calling the provider, or while caching,
            // lands here. result keeps whatever array was read before the failure, often null.
            Logger2.error("RuntimePermissionProviderImpl", "checkAppAndPlatformPermissionsRemote error: ", e);
            HashMap map = new HashMap();
            map.put("permission", Arrays.toString(permissions));
            map.put("type", "checkRemote");
            ResponseHelper.getInstance().reportException(packageName, "checkPermissionException", e, map);
        } finally {
            if (providerClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    providerClient.release();
                } else {
                    providerClient.release();
                }
            }
        }
        // This is posted after the attempt, whether it succeeded or its exception was caught, with
        // a 10000 ms delay.
        ThreadPool.handler.postDelayed(new CallableRunnable(new PermissionTask(requestId,0,provider)), 10000);
        return result;
    }
}
