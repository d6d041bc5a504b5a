package app.core.v100800;

import android.content.Context;
import android.net.Uri;

import com.nearme.spine.Skeleton;
import com.nearme.spine.SpineException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads an atlas and skeleton pair from an http(s) folder (SkeletonView.loadSkeleton), builds the
 * native skeleton data and caches it under the key, as SpineFolderLoader does for local folders.
 */
public final class RemoteLoadCallable implements Callable {
    public final Context context;
    public final String folderUrl;
    public final String atlasName;
    public final String skeletonName;
    public final SkeletonKey key;

    public RemoteLoadCallable(Context context, String folderUrl, String atlasName, String skeletonName, SkeletonKey key) {
        this.context = context;
        this.folderUrl = folderUrl;
        this.atlasName = atlasName;
        this.skeletonName = skeletonName;
        this.key = key;
    }

    @Override
    public Object call() throws IOException {
        ByteBuffer atlas = fetch(atlasName);
        ByteBuffer skeleton = fetch(skeletonName);
        long handle = Skeleton.INSTANCE.createSkeletonData(atlas, atlas.capacity(), skeleton, skeleton.capacity(), skeletonName.endsWith("json"));
        if (handle == 0) {
            return new Result2(null, new SpineException("load from url " + folderUrl + " Fail"));
        }
        SpineLoaderUtils.cache.put(key, new SpineCacheEntry(handle, new AtomicInteger(1)));
        return new Result2(new SkeletonData(handle, key, false), null);
    }

    private ByteBuffer fetch(String name) throws IOException {
        URL url = new URL(Uri.parse(folderUrl).buildUpon().appendPath(name).build().toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return SpineLoaderUtils.readBuffer(in, connection.getContentLength());
        } finally {
            connection.disconnect();
        }
    }
}
