package app.core.v100800;

import java.util.Map;

/** Sends one report's params (CrashListenerTask kind 15: first = this, second = the params, failures printed there). */
public interface ReportHandler {
    void report(Map<String, Object> params) throws Exception;
}
