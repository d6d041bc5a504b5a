/*
 * Stand-in for the OEM framework's com.color.app.ColorAppEnterInfo (device boot class path; no registry serves it):
 * the package an app switch observer is told about.
 */
package com.color.app;

public class ColorAppEnterInfo {
    public String targetName;
}
