/*
 * Integer constants 0 to 3 naming the log uploader environments.
 */
package com.heytap.log.uploader;

public class HLogEnv {
    public static final int MDP = 0;
    public static final int TEST = 1;
    public static final int DEV = 2;
    public static final int INTERNAL = 3;
}
