package org.brivirel.runtime.resource;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The uris of the platform's resource provider: content://&lt;platform package&gt;.resource, then the
 * resource's path and name. The tree names no such provider: the authority's suffix is chosen here.
 */
public final class CacheProviderContracts {
    public static final String AUTHORITY_SUFFIX = ".resource";

    private CacheProviderContracts() {
    }

    /** The provider's root, under which every resource uri lies. */
    public static Uri getUri(String platformPkg) {
        return Uri.parse("content://" + platformPkg + AUTHORITY_SUFFIX);
    }

    /** The uri of a resource: its path (may be empty) and its name under the root. */
    public static Uri getResource(String platformPkg, String resourcePath, String resourceName) {
        Uri.Builder builder = getUri(platformPkg).buildUpon();
        if (!TextUtils.isEmpty(resourcePath)) {
            builder.appendEncodedPath(resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath);
        }
        if (!TextUtils.isEmpty(resourceName)) {
            builder.appendPath(resourceName);
        }
        return builder.build();
    }
}
