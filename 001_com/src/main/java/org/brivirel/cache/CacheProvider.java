package org.brivirel.cache;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.brivirel.AbstractContentProvider;

/**
 * Base of the providers that serve cached files (CardProvider's card package): each file open goes to
 * doOpenAssetFile; a subclass serves the uris it knows, and any other uri is not found.
 */
public abstract class CacheProvider extends AbstractContentProvider {

    @Override
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        return doOpenAssetFile(uri, mode);
    }

    public AssetFileDescriptor doOpenAssetFile(Uri uri, String mode) throws FileNotFoundException {
        return super.openAssetFile(uri, mode);
    }
}
