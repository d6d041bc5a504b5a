package app.core;

/**
 * A stage of a byte pipeline (NetworkLayer, JsonLogWriter): chunks come in through write, which
 * hands them to update; finish closes a batch; emit hands bytes on to the next stage.
 */
public abstract class TraceSource {
    public TraceSource next;

    public TraceSource() {
    }

    public TraceSource(TraceSource next) {
        this.next = next;
    }

    public void write(byte[] data) {
        update(data);
    }

    public void update(byte[] data) {
        emit(data);
    }

    public abstract byte[] finish(byte[] data);

    public void emit(byte[] data) {
        if (next != null) {
            next.write(data);
        }
    }
}
