/*
 * Reports a launch result to the ErrorReporter singleton only when a provider named
 * LaunchFromProvider is registered, and asks the same singleton whether a package has already been
 * dispatched.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.nearme.instant.dispatcher.entry.provider.request.DispatchProvider;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;

public class LaunchTracker {

    public static void dispatchLaunch(
            Context context,
            ContentValues values,
            String pkgName,
            String minVersion,
            String verCode,
            Uri srcUri,
            int retCode,
            String methodName,
            String from,
            long start) {
        ProviderManager providerManager = ProviderManager.getDefault();
        // When the provider is missing, the method returns without marking the package or
        // dispatching anything.
        LaunchFromProvider provider = (LaunchFromProvider)providerManager.getProvider("LaunchFromProvider");
        if (provider != null) {
            // Marks the package with the value 17 under type_calculate_ret before dispatching.
            provider.putValue(pkgName,"type_calculate_ret","17");
            ErrorReporter dispatcher = ErrorReporter.getInstance();
            // DispatchProvider::notifyAsyncResult is passed as the last argument, the callback
            // handed to dispatch along with every launch detail.
            dispatcher.dispatch(
                    context,
                    values,
                    pkgName,
                    minVersion,
                    verCode,
                    srcUri,
                    retCode,
                    methodName,
                    from,
                    start,
                    DispatchProvider::notifyAsyncResult
            );
        }
    }

    public static boolean hasDispatched(String pkgName) {
        ErrorReporter dispatcher = ErrorReporter.getInstance();
        return dispatcher.hasDispatched(pkgName);
    }
}
