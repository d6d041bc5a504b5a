package com.heytap.tbl.webkit;

import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Records traces of the web engine in use.
 */
public abstract class TracingController {

    public abstract boolean isTracing();

    public abstract void start(TracingConfig tracingConfig);

    public abstract boolean stop(OutputStream outputStream, Executor executor);
}
