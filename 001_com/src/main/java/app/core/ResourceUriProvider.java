package app.core;

import android.content.Context;
import android.net.Uri;

import org.brivirel.runtime.resource.CacheProviderContracts;

public class ResourceUriProvider implements SnapshotPathUtil.ResourceUriFactory {
    /** The root of the platform's resource uris, which the local service is let read. */
    public static Uri getUri(Context context) {
        return CacheProviderContracts.getUri(context.getPackageName());
    }

    @Override
    public Uri getResource(String resourcePath, String resourceName) {
        return CacheProviderContracts.getResource(org.brivirel.runtime.Runtime.getInstance().getContext().getPackageName(), resourcePath, resourceName);
    }
}
