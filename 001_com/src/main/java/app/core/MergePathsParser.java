/*
 * Reads the members of one merge-paths JSON object from a Lottie JsonReader and builds a
 * MergePaths from them. The caller must already have opened the object, and this method only loops
 * over its members.
 */
package app.core;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MergePathsParser {
    public static final JsonReader.Options NAMES = JsonReader.Options.of("", "", "");

    private MergePathsParser() {
    }

    public static MergePaths parse(JsonReader reader) throws IOException {
        // Members that are absent keep these defaults, so a missing mode stays null and a missing
        // hidden flag stays false.
        String name = null;
        MergePaths.MergePathsMode mode = null;
        boolean hidden = false;
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    mode = MergePaths.MergePathsMode.forId(reader.nextInt());
                    break;
                case 2:
                    hidden = reader.nextBoolean();
                    break;
                // Unknown members have both name and value skipped, so the reader stays lined up
                // on the next member.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        return new MergePaths(name, mode, hidden);
    }
}
