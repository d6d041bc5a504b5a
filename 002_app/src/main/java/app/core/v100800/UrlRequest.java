/*
 * Read-only view over a map that exposes its host, path and scheme entries as strings.
 */
package app.core.v100800;

import java.util.Map;

public class UrlRequest extends TagParserBase {
    public final String getHost() {
        try {
            // When getRaw throws its checked exception, each getter returns an empty string
            // instead; a stored value that is not a String still fails the cast.
            return (String) getRaw("host");
        } catch (com.fenrenia.oaps.be unused) {
            return "";
        }
    }

    public final String getPath() {
        try {
            return (String) getRaw("path");
        } catch (com.fenrenia.oaps.be unused) {
            return "";
        }
    }

    public final String getScheme() {
        try {
            return (String) getRaw("scheme");
        } catch (com.fenrenia.oaps.be unused) {
            return "";
        }
    }

    public UrlRequest(Map map) {
        super(map);
    }
}
