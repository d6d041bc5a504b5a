/*
 * Parser that reads one line from a stream and turns it into a date-time value.
 */
package app.core.v100800;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class StringStreamFetcher implements StreamParser {

    /**
     * The int argument is ignored.
     */
    public StringStreamFetcher(int i) {
        this();
    }

    @Override // StreamParser
    public final Object fetch(Uri uri, SourceInputStream stream) throws IOException {
        return Crc32Table.parseDateTime(new BufferedReader(new InputStreamReader(stream)).readLine());
    }

    private StringStreamFetcher() {
    }
}
