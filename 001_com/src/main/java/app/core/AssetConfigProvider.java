/*
 * Serves configuration files from the app's packaged assets. openAsset returns the raw stream from
 * the context's AssetManager, and readText reads a whole asset into a String through FileUtils.
 * initialize, reportError and reportRuntimeError have empty bodies.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.brivirel.common.utils.FileUtils;

public class AssetConfigProvider extends ConfigProvider
{
    public static final String TAG2 = "DefaultConfigImpl";

    @Override
    public void initialize()
    {
    }

    @Override
    public InputStream openAsset(Context context, String path) throws IOException
    {
        InputStream is = null;
        final AssetManager am = context.getAssets();
        is = am.open(path);
        return is;
    }

    @Override
    public String readText(Context context, String path) throws IOException
    {
        String text = null;
        // AssetManager.open throws IOException for a missing path, so that exception reaches the
        // caller instead of a null text.
        final InputStream is = context.getAssets().open(path);
        if (null != is)
        {
            text = FileUtils.readStreamAsString(is, true);
        }
        return text;
    }

    @Override
    public void reportError(ConfigError error, Exception ex)
    {
    }

    @Override
    public void reportRuntimeError(RuntimeException ex)
    {
    }
}
