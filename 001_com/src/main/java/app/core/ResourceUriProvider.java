package app.core;

import android.net.Uri;

import org.brivirel.runtime.resource.CacheProviderContracts;

public class ResourceUriProvider implements SnapshotPathUtil.ResourceUriFactory {
    @Override
    public Uri getResource(String resourcePath, String resourceName) {
        return CacheProviderContracts.getResource(org.brivirel.runtime.Runtime.getInstance().getContext().getPackageName(), resourcePath, resourceName);
    }
}
