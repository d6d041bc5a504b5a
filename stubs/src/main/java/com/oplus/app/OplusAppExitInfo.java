/*
 * Stand-in for the OEM framework's com.oplus.app.OplusAppExitInfo (device boot class path; no registry serves it):
 * the package an app switch observer is told about.
 */
package com.oplus.app;

public class OplusAppExitInfo {
    public String targetName;
}
