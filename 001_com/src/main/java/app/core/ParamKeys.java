/*
 * Holds five constant string keys: l, p, m, t and pid.
 */
package app.core;

public final class ParamKeys {

    public static final String KEY_L = "l";
    public static final String KEY_P = "p";

    public static final String KEY_M = "m";
    public static final String KEY_T = "t";

    public static final String KEY_PID = "pid";


}
