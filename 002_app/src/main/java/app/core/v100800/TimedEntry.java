/*
 * Pairs a timestamp and source with a value held either as a ready Value or as a String converted
 * on read; kind records which constructor ran.
 */
package app.core.v100800;

public final class TimedEntry extends TimedBase {
    public final long timestamp;
    public final Object value;
    public final int kind;
    public final Source source;

    public TimedEntry(String str, long j, SourceRef sourceRef) {
        this.kind = 1;
        this.value = str;
        this.timestamp = j;
        this.source = sourceRef;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final Source getSource() {
        return this.source;
    }

    @Override
    public final Value getValue() {
        // Kind 0 casts the stored object back to Value; kind 1 calls Value.of on each read and
        // returns null for a null string.
        switch (this.kind) {
            case 0:
                return (Value) this.value;
            default:
                String str = (String) this.value;
                if (str == null) {
                    return null;
                }
                return Value.of(str);
        }
    }

    public TimedEntry(Value value, long j, SourceBuffer sourceBuffer) {
        this.kind = 0;
        this.value = value;
        this.timestamp = j;
        this.source = sourceBuffer;
    }
}
