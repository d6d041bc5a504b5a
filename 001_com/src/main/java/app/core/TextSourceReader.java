/*
 * Reads a whole input source into a String through a lazily created shared instance. Null is
 * returned when the source yields no stream or an IOException occurs.
 */
package app.core;

import com.nearme.instant.common.utils.LogUtility;

import java.io.IOException;
import java.io.InputStream;

import org.brivirel.common.utils.FileUtils;

public class TextSourceReader implements TextReader<String> {

    public static final String TAG = "TextReader";

    public static TextSourceReader instance;

    public static TextSourceReader getInstance() {
        // The instance is created on the first call and reused for all later calls.
        if (instance == null) {
            instance = new TextSourceReader();
        }
        return instance;
    }

    @Override
    public String read(InputSource inputSource) {
        // Both an IOException from open and one from reading are caught here, logged as a warning,
        // and turned into a null result.
        try {
            InputStream stream = inputSource.open();
            if (stream != null) {
                return FileUtils.readStreamAsString(stream, true);
            }
        } catch (IOException e) {
            LogUtility.w(TAG, "Fail to read source", e);
        }
        return null;
    }
}
