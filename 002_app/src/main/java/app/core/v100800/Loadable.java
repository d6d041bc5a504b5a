/*
 * Immutable description of one load task. The reader, request, type, format, reason, payload and
 * start and end times are fixed at construction, and subclasses supply the duration.
 */
package app.core.v100800;

public abstract class Loadable implements LoaderTask {
    public final DataRequest covers;
    public final Object data;
    public final long endTime;
    public final long startTime;
    public final int type;
    public final int reason;
    public final DataReader source;
    public final Format2 format;

    public Loadable(DataReader dataReader, DataRequest dataRequest, int type, Format2 format2, int reason, Object data, long startTime, long endTime) {
        // getClass throws NullPointerException for a null reader, before any field is set.
        dataReader.getClass();
        this.source = dataReader;
        this.covers = dataRequest;
        this.type = type;
        this.format = format2;
        this.reason = reason;
        this.data = data;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public abstract long getDurationUs();
}
