/*
 * Configures java.util.logging from a properties stream, or from the default resource on the
 * context class loader, but does nothing when the java.util.logging.config.file system property is
 * set. stripHandlersProperty pulls the handlers entry out of the properties and returns the
 * remaining text. That text goes to LogManager.readConfiguration. createHandlers then instantiates
 * the named handler classes reflectively, and installHandlers swaps them in for the root logger's
 * existing handlers.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LoggingConfigLoader {
    public static final String DEFAULT_CONFIG = "default-logging.properties";

    public static void loadDefaultConfig() throws Exception {
        loadConfig(null);
    }

    public static void loadConfig(final InputStream properties) throws Exception {
        // A config file named on the JVM command line takes precedence, so the method returns
        // without touching LogManager.
        String logConfig = System.getProperty("java.util.logging.config.file");
        if (logConfig != null) {
            return;
        }

        // With no caller stream the default resource is looked up; if that is also absent, logging
        // is left as it was.
        InputStream is = properties;
        if (is == null) {
            is = Thread.currentThread()
                    .getContextClassLoader()
                    .getResourceAsStream(DEFAULT_CONFIG);
        }
        if (is == null) {
            return;
        }

        ArrayList<String> handlerNames = new ArrayList<String>();

        // Only a stream opened here is closed, even when stripping fails; a caller-supplied stream
        // stays open and remains the caller's to close.
        InputStream stripped;
        try {
            stripped = stripHandlersProperty(is, handlerNames);
        } finally {
            if (properties == null) {
                is.close();
            }
        }
        // The handlers key was stripped, so LogManager gets no handler list; the handlers are
        // built below through the context class loader instead.
        LogManager.getLogManager().readConfiguration(stripped);

        Handler[] handlers = createHandlers(handlerNames);
        installHandlers(handlers);
    }

    public static void installHandlers(final Handler... handlers) {
        Logger rootLogger =
                LogManager.getLogManager()
                        .getLogger("");

        // Every existing root handler is removed first, so repeated calls replace handlers instead
        // of adding to them; null entries in the argument are skipped.
        Handler[] old = rootLogger.getHandlers();
        for (Handler oldHandler : old) {
            rootLogger.removeHandler(oldHandler);
        }

        for (Handler handler : handlers) {
            if (handler != null) {
                LogManager.getLogManager().getLogger("").addHandler(handler);
            }
        }
    }

    public static InputStream stripHandlersProperty(
            final InputStream inputStream,
            final List<String> handlerNames) throws IOException {
        Properties props = new Properties();
        props.load(inputStream);

        StringBuilder builder = new StringBuilder();
        List<String> handlersValues = new ArrayList<String>();

        for (Map.Entry<Object, Object> entry : props.entrySet()) {
            // A Properties map holds one value per key, so handlersValues ends up with at most one
            // entry.
            if (entry.getKey().equals("handlers")) {
                handlersValues.add(entry.getValue().toString());
            } else {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("\n");
            }
        }
        for (String handlersValue : handlersValues) {
            // Names may be separated by commas or whitespace, e.g. " a.B, c.D " splits to a.B and
            // c.D; an empty value splits to one empty string, which the length check skips.
            String[] handlers = handlersValue.trim().split("[\\s,]+");
            for (String handler : handlers) {
                String clazz = handler.trim();
                if (clazz.length() == 0) {
                    continue;
                }
                handlerNames.add(clazz);
            }
        }

        return new ByteArrayInputStream(builder.toString().getBytes("ISO-8859-1"));
    }

    public static Handler[] createHandlers(final List<String> classNames) throws Exception {
        List<Handler> handlers = new ArrayList<Handler>();
        // Each class is loaded with the context class loader and created through its no-arg
        // constructor; a missing class or a non-Handler type throws and aborts the whole list.
        for (String className : classNames) {
            Handler handler = (Handler)
                    Thread.currentThread()
                            .getContextClassLoader()
                            .loadClass(className)
                            .newInstance();
            handlers.add(handler);
        }
        return handlers.toArray(new Handler[handlers.size()]);
    }
}
