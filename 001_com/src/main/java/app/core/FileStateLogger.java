/*
 * Jetty lifecycle listener that appends one line per state change, such as STARTED followed by the
 * component's toString, to a text file.
 */
package app.core;

import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

import java.io.FileWriter;
import java.io.Writer;

public class FileStateLogger implements LifeCycle.Listener {
    public final String filePath;
    public Logger logger = Log.getLogger(FileStateLogger.class);
    public FileStateLogger(String filePath) {
        this.filePath = filePath;
    }
    public final void writeState(String state, LifeCycle service) {
        // The file is opened in append mode for each event and closed by try-with-resources, so no
        // handle is held between events.
        try (Writer writer = new FileWriter(filePath, true)) {
            writer.append(state).append(" ").append(service.toString()).append("\n");
        } catch (Exception x) {
            // Write failures are only logged at debug level, so a bad path never interrupts the
            // lifecycle being observed.
            logger.debug(x);
        }
    }
    @Override
    public void lifeCycleStarting(LifeCycle service) {
        writeState("STARTING", service);
    }
    @Override
    public void lifeCycleStarted(LifeCycle service) {
        writeState("STARTED", service);
    }
    @Override
    public void lifeCycleStopping(LifeCycle service) {
        writeState("STOPPING", service);
    }
    @Override
    public void lifeCycleStopped(LifeCycle service) {
        writeState("STOPPED", service);
    }
    @Override
    public void lifeCycleFailure(LifeCycle service, Throwable error) {
        // The error itself is not written; only the FAILED marker and the component appear.
        writeState("FAILED", service);
    }
}
