package common.log.base;

/**
 * Logger handed out by LogWriterFactory. Messages use {} placeholders, filled from the arguments
 * in order; a trailing Throwable argument is logged with its stack trace.
 */
public interface LogWriter {

    void error(String format, Object... args);
}
