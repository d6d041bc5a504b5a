package app.core;

import java.io.FileWriter;
import java.io.Writer;

/**
 * Appends one line per service state change, such as "STARTED <service>", to the file.
 */
public class FileStateLogger implements EventCallback2.ServiceListener {
    public final String filePath;
    public Logger3 logger = LogSource.getLogger(FileStateLogger.class);
    public FileStateLogger(String filePath) {
        this.filePath = filePath;
    }
    public final void writeState(String state, EventCallback2 service) {
        try {
            // Opened in append mode and reopened on every write; write errors are only traced.
            Writer writer = new FileWriter(filePath, true);
            writer.append(state).append(" ").append(service.toString()).append("\n");
            writer.close();
        } catch (Exception x) {
            logger.trace(x);
        }
    }
    @Override
    public void starting(EventCallback2 service) {
        writeState("STARTING", service);
    }
    @Override
    public void started(EventCallback2 service) {
        writeState("STARTED", service);
    }
    @Override
    public void stopping(EventCallback2 service) {
        writeState("STOPPING", service);
    }
    @Override
    public void stopped(EventCallback2 service) {
        writeState("STOPPED", service);
    }
    @Override
    public void failed(EventCallback2 service, Throwable error) {
        // The error itself is not written, only the FAILED state.
        writeState("FAILED", service);
    }
}
