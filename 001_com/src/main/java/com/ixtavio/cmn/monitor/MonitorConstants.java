/*
 * Constant for monitoring code naming the business type it reports.
 */
package com.ixtavio.cmn.monitor;

public class MonitorConstants {

    public static final String BIZ_TYPE = "union";
}
