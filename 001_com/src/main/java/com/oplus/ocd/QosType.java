/*
 * Defines the qos levels as constants: 0 means no qos and 1 to 5 are the real levels, kept both as
 * protected ints usable as switch labels and as public Integer copies, with range bounds that
 * other classes use to validate a level and size per-level tables.
 */
package com.oplus.ocd;

public class QosType {
    public static final Integer QOS_UNSPECIFIED      = 0x00;
    protected static final int REAL_QOS_MAINTENANCE  = 0x01;
    protected static final int REAL_QOS_BACKGROUND   = 0x02;
    protected static final int REAL_QOS_DEFAULT      = 0x03;
    protected static final int REAL_QOS_USER_INITIATED  = 0x04;
    protected static final int REAL_QOS_USER_INTERACTIVE = 0x05;

    public static final Integer QOS_MAINTENANCE   = REAL_QOS_MAINTENANCE;
    public static final Integer QOS_BACKGROUND    = REAL_QOS_BACKGROUND;
    public static final Integer QOS_DEFAULT       = REAL_QOS_DEFAULT;
    public static final Integer QOS_USER_INITIATED   = REAL_QOS_USER_INITIATED;
    public static final Integer QOS_USER_INTERACTIVE = REAL_QOS_USER_INTERACTIVE;

    protected static final int TYPE_MIN = REAL_QOS_MAINTENANCE;
    protected static final int TYPE_MAX = REAL_QOS_USER_INTERACTIVE;
    /**
     * Works out to 5, the slot count per block in the per-level tables.
     */
    protected static final int TYPE_SIZE = TYPE_MAX - TYPE_MIN + 1;

    private QosType() {
    }
}
