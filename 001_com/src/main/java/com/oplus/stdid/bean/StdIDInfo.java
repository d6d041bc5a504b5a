package com.oplus.stdid.bean;

/**
 * The standard device ids the system id service returned for one request; an id that was not
 * asked for, or that the service did not give, is null.
 */
public class StdIDInfo {
    public static final int Type_GUID = 1;
    public static final int Type_OUID = 2;
    public static final int Type_DUID = 4;
    public static final int Type_AUID = 8;
    public static final int Type_APID = 16;

    private String guid;
    private String ouid;
    private boolean ouidStatus;
    private String duid;
    private String auid;
    private String apid;

    public String getGUID() {
        return guid;
    }

    public String getOUID() {
        return ouid;
    }

    public boolean getOUIDStatus() {
        return ouidStatus;
    }

    public String getDUID() {
        return duid;
    }

    public String getAUID() {
        return auid;
    }

    public String getAPID() {
        return apid;
    }
}
