package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.core.v100800.InputSource;
import org.brivirel.common.utils.FileUtils;

/**
 * Reads a web app's script source as text.
 */
public class SourceFactory {
    private static final String TAG = "SourceFactory";
    private static final SourceFactory INSTANCE = new SourceFactory();

    public static SourceFactory getInstance() {
        return INSTANCE;
    }

    /** The source's text; empty when it can't be read. */
    public String load(InputSource source) {
        try {
            InputStream in = source.openStream();
            return FileUtils.readStreamAsString(in, true);
        } catch (IOException e) {
            Log.e(TAG, "Fail to load source", e);
            return "";
        }
    }
}
