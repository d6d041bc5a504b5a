package app.core.v100800;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * A loaded spine skeleton: its native data handle, the key it was loaded under and whether it came
 * from a zip. Textures are read next to the key's source and kept per source and path.
 */
public final class SkeletonData {
    private static final HashMap<String, Bitmap> textures = new HashMap<>();

    public final long nativeHandle;
    public final SkeletonKey key;
    public final boolean isZip;
    public float fps;

    public SkeletonData(long nativeHandle, SkeletonKey key, boolean isZip) {
        this.nativeHandle = nativeHandle;
        this.key = key;
        this.isZip = isZip;
    }

    /** A zero handle means native creation failed. */
    public final boolean isValid() {
        return nativeHandle != 0;
    }

    /** Returns null when the texture could not be opened or decoded; zip textures are not read here. */
    public final Bitmap loadTexture(Context context, String path) {
        if (path == null || path.isEmpty()) return null;
        String texHash = key.getParentUri() + "/" + new File(new File(key.getAtlas()).getParent(), path).getPath();
        synchronized (textures) {
            Bitmap cached = textures.get(texHash);
            if (cached != null) return cached;
        }
        if (isZip) {
            Log.e("SkeletonDataHelper", "not support create texture from zip");
            return null;
        }
        Uri loc = Uri.parse(key.getParentUri());
        String scheme = loc.getScheme();
        String texturePath = new File(loc.getPath(), path).getPath();
        Bitmap bitmap = null;
        try {
            InputStream in;
            if ("android_assets".equals(scheme)) {
                in = context.getAssets().open(texturePath.startsWith("/") ? texturePath.substring(1) : texturePath);
            } else if ("file".equals(scheme)) {
                in = new FileInputStream(texturePath);
            } else if ("content".equals(scheme)) {
                in = context.getContentResolver().openInputStream(loc.buildUpon().appendPath(path).build());
            } else {
                return null;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) in.close();
            }
        } catch (Exception e) {
            Log.e("SkeletonDrawable", "getTextureBitmap fail: ", e);
        }
        if (bitmap != null) {
            synchronized (textures) {
                textures.put(texHash, bitmap);
            }
        }
        return bitmap;
    }
}
