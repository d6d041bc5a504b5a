/*
 * Integer status values: one normal, one failed and one pending.
 */
package app.core;

public class AdStatusCodes {

    public static final int STATUS_NORMAL = 100;

    public static final int STATUS_FAILED = 200;

    public static final int STATUS_PENDING = 201;

}
