package app.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line to one file per day in the trace's log folder (the config's, else the options'
 * cache folder). stop closes the file, so what was written is on disk; the next line opens it again.
 */
public class TraceManagerImpl implements TraceManager {
    private TraceConfig traceConfig;
    private DeviceIdProvider deviceIdProvider;
    private Writer writer;
    private File file;

    @Override
    public void setTraceConfig(TraceConfig traceConfig) {
        this.traceConfig = traceConfig;
    }

    @Override
    public void setDeviceIdProvider(DeviceIdProvider deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
    }

    public final String getLogDir() {
        if (traceConfig != null) {
            return traceConfig.logDir;
        }
        return deviceIdProvider != null ? deviceIdProvider.getCacheDir() : null;
    }

    @Override
    public synchronized void log(String logs, int type) {
        String dir = getLogDir();
        if (dir == null || logs == null) {
            return;
        }
        String prefix = traceConfig != null ? traceConfig.prefix : "";
        File target = new File(dir, prefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        try {
            if (writer == null || !target.equals(file)) {
                stop();
                target.getParentFile().mkdirs();
                writer = new FileWriter(target, true);
                file = target;
            }
            writer.write(logs);
            writer.write('\n');
        } catch (IOException e) {
            if (UserTraceManager.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
    }

    @Override
    public synchronized void stop() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                if (UserTraceManager.isDebugEnabled()) {
                    e.printStackTrace();
                }
            }
            writer = null;
        }
    }
}
