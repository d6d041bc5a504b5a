/*
 * Declares a single callback that receives one key and value string pair.
 */
package app.core;

public interface ReportHandler {
    void onPair(String k, String v);
}
