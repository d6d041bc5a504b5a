/*
 * Pairs an error code, usually one of the ErrorCode strings, with a text description.
 */
package com.oplus.ortc.engine.def;

public class ErrorInfo {
    public String mErrCode = null;
    public String mDescription = null;

    public ErrorInfo() {};

    public ErrorInfo(String errCode, String description) {
        mErrCode = errCode;
        mDescription = description;
    }
}
