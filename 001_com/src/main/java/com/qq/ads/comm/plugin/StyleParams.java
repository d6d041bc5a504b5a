/*
 * Public mutable style fields; layoutMode, displayMode and scaleType default to 1, priority to 2.
 */
package com.qq.ads.comm.plugin;

public class StyleParams extends BaseParams {

    public int styleType;
    public int styleFlag;
    public int layoutMode = 1;
    public int displayMode = 1;
    public int priority = 2;
    public int scaleType = 1;

}
