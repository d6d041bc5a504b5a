/*
 * Plain mutable holder of trace fields, with no methods or checks of its own.
 */
package app.core;

public class TraceRecord {
    public String name;
    public long timestamp;
    public String label;
    public int count;
    public CipherStage meta;
    public TracePayload payload;
    public TraceSource source;
    public int flags;
    public String path;
}
