/*
 * Loads Spine skeleton data from a folder URI as a Callable. It reads the atlas and skeleton files
 * into buffers and passes both to Skeleton.createSkeletonData. The URI scheme picks the source.
 * "file" reads from disk and "android_assets" reads app assets through
 * SpineLoaderUtils.readAssetBuffer. Any other scheme goes through the ContentResolver, with the
 * atlas and skeleton names added as path segments. A nonzero handle is put in
 * SpineLoaderUtils.cache under the key and returned in a Result2. A null path or a zero handle
 * returns a Result2 holding a SpineException.
 */
package app.core.v100800;

import android.content.Context;
import android.net.Uri;

import com.nearme.spine.Skeleton;
import com.nearme.spine.SpineException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.io.CloseableKt;

public final class SpineFolderLoader implements Callable {
    public final Uri parentUri;
    /**
     * Used here only to label the failure message.
     */
    public final String folderName;
    public final String atlasName;
    public final String skeletonName;
    public final Context context;
    /**
     * Cache key for the loaded data; it is also stored in the returned SkeletonData.
     */
    public final SkeletonKey key;

    public SpineFolderLoader(Uri uri, String str, Context context, String str2, String str3, SkeletonKey skeletonKey) {
        this.parentUri = uri;
        this.folderName = str;
        this.atlasName = str2;
        this.skeletonName = str3;
        this.context = context;
        this.key = skeletonKey;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        long j;
        // A URI with no path skips every branch and returns the failure result, even on the
        // ContentResolver route, which would use the full URI.
        String path = this.parentUri.getPath();
        if (path != null) {
            if (Intrinsics.areEqual("file", this.parentUri.getScheme())) {
                SpineLoaderUtils.INSTANCE.getClass();
                // Both names are resolved as children of the URI path, not of any folder named by
                // folderName.
                String path2 = new File(path, this.atlasName).getPath();
                String path3 = new File(path, this.skeletonName).getPath();
                Intrinsics.checkNotNullExpressionValue(path2, "atlasPath");
                // A missing file makes this constructor throw FileNotFoundException, which leaves
                // call as an exception and not as a failure result.
                FileInputStream fileInputStream = new FileInputStream(path2);
                ByteBuffer readBuffer;
                try {
                    readBuffer = SpineLoaderUtils.readBuffer(fileInputStream, 0L);
                } catch (Throwable th5) {
                    try {
                        throw th5;
                    } catch (Throwable th6) {
                        // closeFinally closes the stream and keeps the read error as the one
                        // thrown, so the file is released on both paths.
                        CloseableKt.closeFinally(fileInputStream, th5);
                        throw th6;
                    }
                }
                CloseableKt.closeFinally(fileInputStream, null);
                Intrinsics.checkNotNullExpressionValue(path3, "skeletonPath");
                FileInputStream fileInputStream2 = new FileInputStream(path3);
                ByteBuffer readBuffer2;
                try {
                    readBuffer2 = SpineLoaderUtils.readBuffer(fileInputStream2, 0L);
                } catch (Throwable th3) {
                    try {
                        throw th3;
                    } catch (Throwable th4) {
                        CloseableKt.closeFinally(fileInputStream2, th3);
                        throw th4;
                    }
                }
                CloseableKt.closeFinally(fileInputStream2, null);
                // Buffer capacities are passed as the data lengths, and the last argument says
                // whether the skeleton name ends in "json".
                j = Skeleton.INSTANCE.createSkeletonData(readBuffer, readBuffer.capacity(), readBuffer2, readBuffer2.capacity(), this.skeletonName.endsWith("json"));
            } else {
                if (Intrinsics.areEqual("android_assets", this.parentUri.getScheme())) {
                    SpineLoaderUtils.INSTANCE.getClass();
                    String path4 = new File(path, this.atlasName).getPath();
                    String path5 = new File(path, this.skeletonName).getPath();
                    Intrinsics.checkNotNullExpressionValue(path4, "atlasPath");
                    // The atlas and skeleton are read from assets by path through the context; no
                    // stream handling is done in this method.
                    ByteBuffer readAssetBuffer = SpineLoaderUtils.readAssetBuffer(this.context, path4);
                    Intrinsics.checkNotNullExpressionValue(path5, "skeletonPath");
                    ByteBuffer readAssetBuffer2 = SpineLoaderUtils.readAssetBuffer(this.context, path5);
                    j = Skeleton.INSTANCE.createSkeletonData(readAssetBuffer, readAssetBuffer.capacity(), readAssetBuffer2, readAssetBuffer2.capacity(), this.skeletonName.endsWith("json"));
                } else {
                    SpineLoaderUtils.INSTANCE.getClass();
                    Uri build = this.parentUri.buildUpon().appendPath(this.atlasName).build();
                    Intrinsics.checkNotNullExpressionValue(build, "parentUri.buildUpon().appendPath(atlas).build()");
                    // openInputStream can return null, for example when the provider crashes; that
                    // leaves the buffer null and the handle 0.
                    InputStream openInputStream = this.context.getContentResolver().openInputStream(build);
                    ByteBuffer readBuffer3;
                    if (openInputStream != null) {
                        try {
                            readBuffer3 = SpineLoaderUtils.readBuffer(openInputStream, 0L);
                        } catch (Throwable th8) {
                            try {
                                throw th8;
                            } catch (Throwable th9) {
                                CloseableKt.closeFinally(openInputStream, th8);
                                throw th9;
                            }
                        }
                        CloseableKt.closeFinally(openInputStream, null);
                    } else {
                        readBuffer3 = null;
                    }
                    Uri build2 = this.parentUri.buildUpon().appendPath(this.skeletonName).build();
                    Intrinsics.checkNotNullExpressionValue(build2, "parentUri.buildUpon().appendPath(skeleton).build()");
                    InputStream openInputStream2 = this.context.getContentResolver().openInputStream(build2);
                    ByteBuffer readBuffer4;
                    if (openInputStream2 != null) {
                        try {
                            readBuffer4 = SpineLoaderUtils.readBuffer(openInputStream2, 0L);
                        } catch (Throwable th10) {
                            try {
                                throw th10;
                            } catch (Throwable th11) {
                                CloseableKt.closeFinally(openInputStream2, th10);
                                throw th11;
                            }
                        }
                        CloseableKt.closeFinally(openInputStream2, null);
                    } else {
                        readBuffer4 = null;
                    }
                    // If either file could not be opened, no native call is made and the handle
                    // stays 0.
                    if (readBuffer3 == null || readBuffer4 == null) {
                        j = 0;
                    } else {
                        j = Skeleton.INSTANCE.createSkeletonData(readBuffer3, readBuffer3.capacity(), readBuffer4, readBuffer4.capacity(), this.skeletonName.endsWith("json"));
                    }
                }
            }
            // A handle of 0 from any branch means nothing was created, and only nonzero handles
            // are cached.
            if (j != 0) {
                // The new counter is raised to 1 after the entry is in the map, counting the
                // SkeletonData returned below.
                AtomicInteger atomicInteger = new AtomicInteger(0);
                SpineCacheEntry spineCacheEntry = new SpineCacheEntry(j, atomicInteger);
                Map map = SpineLoaderUtils.cache;
                SkeletonKey skeletonKey = this.key;
                map.put(skeletonKey, spineCacheEntry);
                atomicInteger.incrementAndGet();
                return new Result2(new SkeletonData(j, skeletonKey, false), null);
            }
        }
        // Reached for a null URI path or a zero handle; the message names folderName.
        return new Result2(null, new SpineException("load from folder " + this.folderName + " Fail"));
    }
}
