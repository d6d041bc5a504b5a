/*
 * Lists the string keys for device, build, identity, file, time and error fields; each constant's
 * value is the literal key, in camel case.
 */
package com.heytap.log.consts;

public class LogSenderConst {
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String OSVERSION = "osVersion";
    public static final String ROMVERSION = "romVersion";
    public static final String ANDROIDVERSION = "androidVersion";
    public static final String IMEI = "imei";
    public static final String OPENID = "openId";
    public static final String BUSINESSVERSION = "businessVersion";
    public static final String FILENAME = "fileName";
    public static final String SUBTYPE = "subType";
    /**
     * There is no space before the equals sign here, but the value follows the same camel-case
     * pattern as its neighbours.
     */
    public static final String PROTOCOLVERSION= "protocolVersion";
    public static final String SPECIFICID = "specificId";
    public static final String TS = "ts";
    public static final String ERRORCODE = "errorCode";
    public static final String REPORTREASON = "reportReason";
    public static final String ERRORMSG = "errorMsg";
    public static final String TRACEPKG = "tracePkg";
    /**
     * Unlike its neighbours, this name is not upper case, so references must spell it Program.
     */
    public static final String Program = "program";
}
