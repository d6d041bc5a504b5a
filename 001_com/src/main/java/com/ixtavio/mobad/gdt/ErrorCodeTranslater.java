/*
 * Maps raw SDK failure codes to this module's codes: 5013 becomes 11003, and any other code, for
 * example 4001, becomes -1.
 */
package com.ixtavio.mobad.gdt;

public class ErrorCodeTranslater {
    public static final int GDT_LOAD_SUCCESS_BUT_DOWNLOAD_FAIL_CODE = -30001;
    public static final int GDT_UNKNOWN_ERROR_CODE = -30000;
    public static final int translate(int code) {
        int errorCode;
        switch (code) {
            case 5013:
                errorCode = 11003;
                break;
            default:
                errorCode = -1;
        }
        return errorCode;
    }
}
