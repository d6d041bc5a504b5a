package app.core.v100800;

/** A crash record kept in the ExceptionCache until it is reported. */
public class CachedException extends StoredException {
    public CachedException(ExceptionRecord record) {
        super(record);
    }
}
