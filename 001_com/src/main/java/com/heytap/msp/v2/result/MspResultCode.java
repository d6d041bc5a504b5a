/*
 * Pairs each result code with a fixed English message as public constants, so callers can report
 * an outcome as a number plus matching text. Zero is success, 4000 to 4010 form one consecutive
 * run, and 30512 stands apart from that run.
 */
package com.heytap.msp.v2.result;

/**
 * 结果代码类。
 */
public class MspResultCode {
    public static final int SUCCESS_CODE = 0;
    public static final String SUCCESS_MESSAGE = "success";

    /**
     * Each *_CODE constant is paired with the *_MESSAGE constant declared directly after it.
     */
    public static final int COMMON_PARAMS_MISSING_CODE = 4000;
    public static final String COMMON_PARAMS_MISSING_MESSAGE = "common params missing, please use MSP ApiProxy to wrap your module client";

    public static final int PRIVACY_NOT_AUTHORIZED_CODE = 4001;
    public static final String PRIVACY_NOT_AUTHORIZED_MESSAGE = "Privacy policy is not authorized";

    public static final int UPGRADE_NEEDED_CODE = 4002;
    public static final String UPGRADE_NEEDED_MESSAGE = "MSP need upgrade";

    public static final int UPGRADE_FAILED_CODE = 4003;
    public static final String UPGRADE_FAILED_MESSAGE = "MSP upgrade fail";

    public static final int UPGRADE_CANCELLED_CODE = 4004;
    public static final String UPGRADE_CANCELLED_MESSAGE = "MSP upgrade cancel";

    public static final int UPGRADE_UNKNOWN_ERROR_CODE = 4005;
    public static final String UPGRADE_UNKNOWN_ERROR_MESSAGE = "MSP upgrade unknown error";

    public static final int INSTALLING_CODE = 4006;
    public static final String INSTALLING_MESSAGE = "MSP is in installing";

    public static final int CALLING_PACKAGE_ERROR_CODE = 4007;
    public static final String CALLING_PACKAGE_ERROR_MESSAGE = "Calling package error";

    public static final int KIT_NAME_EMPTY_CODE = 4008;
    public static final String KIT_NAME_EMPTY_MESSAGE = "Kit name is empty";

    public static final int KIT_INFO_NULL_CODE = 4009;
    public static final String KIT_INFO_NULL_MESSAGE = "Kit info is null";

    public static final int CALL_TOO_FREQUENT_CODE = 4010;
    public static final String CALL_TOO_FREQUENT_MESSAGE = "call method too frequency";

    /**
     * 30512 lies outside 4000 to 4010, so a range check over that run does not match this code.
     */
    public static final int PRIVACY_REVOKED_CODE = 30512;
    public static final String PRIVACY_REVOKED_MESSAGE = "MSP revoke privacy agreement";
}
