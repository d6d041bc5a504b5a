/*
 * Holds negative int error-code constants, all between -30091 and -30042, with related codes
 * numbered consecutively.
 */
package com.ixtavio.mobad.provider.openId;

public class ErrorCode {

    public static final int NO_SO = -30062;
    public static final int NO_AAR = -30063;

    // param
    public static final int INVOKE_NULL = -30042;
    public static final int INVOKE_WRONG = -30043;

    public static final int RESET_OUID_NULL = -30050;
    public static final int RESET_OUID_FAIL = -30051;

    // read OUID
    public static final int GET_OPENID_FAIL = -30090;
    public static final int READ_OUTER_OPENID_FAIL = -30091;
}
