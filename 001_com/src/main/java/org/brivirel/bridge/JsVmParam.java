/*
 * Public-field holder for VM startup settings, with no behavior of its own.
 */
package org.brivirel.bridge;

public class JsVmParam {
    public int vmType;
    public String snapshotBlob;
    public boolean debugTrace;
    public String traceFileDir;
    public String globalAlias;

}
