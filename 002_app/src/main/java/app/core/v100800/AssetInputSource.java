/*
 * Opens the named file from the app's packaged assets each time openStream is called, through the
 * stored Context's AssetManager; no stream is kept between calls.
 */
package app.core.v100800;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetInputSource implements InputSource {
    public final Context context;
    public final String fileName;

    public AssetInputSource(Context context, String str) {
        this.context = context;
        this.fileName = str;
    }

    @Override
    public final InputStream openStream() throws IOException {
        return context.getAssets().open(fileName);
    }
}
