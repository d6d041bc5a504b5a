package app.core;

/**
 * The task ValueConverter converts a value for: it runs the conversion on its runner and decides
 * whether the converted value must be passed on as its string form.
 */
public interface NumbersResultTask {
    boolean requiresString(Object value);

    Runner getRunner();

    /**
     * Runs a source the task hands it.
     */
    interface Runner {
        void run(EmitterSource2 source) throws Exception;
    }
}
