/*
 * Integer status codes: a base of 10000 with offsets giving 10010 and 10020.
 */
package app.core;

public class StatusCodes {
    public static final int CODE_BASE = 10000;
    public static final int CODE_SECOND = CODE_BASE + 10;
    public static final int CODE_THIRD = CODE_BASE + 20;
}
