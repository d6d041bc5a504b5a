/*
 * Drives the platform tracing controller through this library's TracingController. isTracing and
 * stop pass straight through. start copies the fields of the library TracingConfig into a newly
 * built platform config and starts tracing with it.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;

import com.heytap.tbl.webkit.TracingConfig;
import com.heytap.tbl.webkit.TracingController;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Executor;

public class TracingControllerWrapper extends TracingController {
  private android.webkit.TracingController tracingController;

  public TracingControllerWrapper(android.webkit.TracingController tracingController) {
    this.tracingController = tracingController;
  }

  @SuppressLint("NewApi") @Override public boolean isTracing() {
    return tracingController.isTracing();
  }

  @SuppressLint("NewApi") @Override public void start(TracingConfig tracingConfig) {
    // Null is rejected with IllegalArgumentException before any config field is read.
    if (tracingConfig == null) {
      throw new IllegalArgumentException("tracingConfig cannot be null");
    }
    // The predefined categories arrive as one int, the custom categories as a list of names and
    // the mode as an int, and each is given to the platform builder without translation.
    int predefinedCategories = tracingConfig.getPredefinedCategories();
    List<String> customIncludedCategories = tracingConfig.getCustomIncludedCategories();
    int tracingMode = tracingConfig.getTracingMode();
    android.webkit.TracingConfig.Builder builder = new android.webkit.TracingConfig.Builder();
    builder.addCategories(predefinedCategories)
        .addCategories(customIncludedCategories)
        .setTracingMode(tracingMode)
        .build();
    // The config that is started comes from this build call on the builder filled above.
    tracingController.start(builder.build());
  }

  @SuppressLint("NewApi") @Override
  public boolean stop(OutputStream outputStream, Executor ioExecutor) {
    // The platform writes the trace to outputStream using ioExecutor, and its boolean result is
    // returned as given.
    return tracingController.stop(outputStream, ioExecutor);
  }
}
