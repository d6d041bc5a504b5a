/*
 * Lazily created shared instance that reads an InputSource into a string.
 */
package app.core.v100800;

import java.io.IOException;
import java.io.InputStream;

public class ReaderHolder {
    public static ReaderHolder instance;

    public static ReaderHolder getInstance() {
        if (instance == null) {
            instance = new ReaderHolder();
        }
        return instance;
    }

    /**
     * Returns null when the source opens no stream or an IOException occurs. The failure is logged
     * at debug level rather than thrown.
     */
    public String readText(InputSource inputSource) {
        try {
            InputStream stream = inputSource.open();
            if (stream != null) {
                return StreamUtils.readString(stream);
            }
            return null;
        } catch (IOException e) {
            Logger2.debug("TextReader", "Fail to read source " + e);
            return null;
        }
    }
}
