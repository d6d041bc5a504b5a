/*
 * Checked exception with the same shape as the plain dispatch exception: a message plus an
 * optional type, sub-type and sub-message, each set through chainable add methods. Its constants
 * add names for content values and a URI path.
 */
package org.brivirel.dispatch.exception;

public class GameDispatchException extends Exception {

    public final static String PLATFORM_SIGN = "PlatformSign";
    public final static String CALLING_PKG = "CallingPkg";
    public final static String URL = "Url";
    public final static String TIMESTAMP = "Timestamp";
    public final static String PRIVILEGE = "Privilege";
    public final static String PRIVILEGE_DTO = "PrivilegeDto";
    public final static String CONTENTVALUES = "ContentValues";
    public final static String URIPATH = "UriPath";

    private String type;

    private String subType;

    private String subMsg;

    public GameDispatchException(String msg) {
        super(msg);
    }

    /**
     * Each add method overwrites its field and returns this, so calls can chain. A field that is
     * never set stays null.
     */
    public GameDispatchException addType(String type) {
        this.type = type;
        return this;
    }

    public GameDispatchException addSubType(String subType) {
        this.subType = subType;
        return this;
    }

    public GameDispatchException addSubMsg(String subMsg) {
        this.subMsg = subMsg;
        return this;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getSubMsg() {
        return subMsg;
    }
}
