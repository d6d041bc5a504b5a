package app.core.v100800;

/** A crash record kept in the ExceptionStore until it is reported. */
public class StoredException {
    public final ExceptionRecord record;

    public StoredException(ExceptionRecord record) {
        this.record = record;
    }
}
