/*
 * Result record of type 1 holding a name, a timestamp, a header and PlaybackClock2 items. getType
 * is final, so subclasses also report type 1.
 */
package app.core.v100800;

public class ResultBase extends ResultRoot {
    public PlaybackClock2[] items;
    public ResultHeader header;
    public String name;
    public long timestamp;

    public ResultBase() {
    }

    @Override
    public final int getType() {
        return 1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    /**
     * The int argument is ignored.
     */
    public ResultBase(int i) {
    }
}
