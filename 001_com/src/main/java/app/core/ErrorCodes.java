/*
 * Defines shared constants: three string keys for an error code, a message and an ended flag, then
 * integer result codes, with API codes grouped in a nested interface. All fields are implicitly
 * public static final.
 */
package app.core;

public interface ErrorCodes {
    String ERR_CODE_KEY = "errCode";
    String ERR_MSG_KEY = "errMsg";
    String IS_ENDED_KEY = "isEnded";
    
    int CODE_1000 = 1000;
    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1005 = 1005;
    int CODE_1006 = 1006;
    int CODE_1007 = 1007;
    int CODE_1008 = 1008;
    int CODE_1009 = 1009;
    int CODE_1100 = 1100;
    int CODE_1101 = 1101;
    int CODE_1102 = 1102;
    int CODE_1103 = 1103;
    int CODE_1104 = 1104;
    int CODE_1105 = 1105;
    int CODE_1106 = 1106;
    int CODE_2000 = 2000;
    
    /**
     * These API codes are separate fields from the outer ones. For example, ApiErrorCode.CODE_1031
     * exists but ErrorCodes.CODE_1031 does not, although both sets sit near the 1000 range.
     */
    interface ApiErrorCode {
        int CODE_10212 = 10212;
        int CODE_10213 = 10213;
        int CODE_10210 = 10210;
        int CODE_10211 = 10211;
        int CODE_10215 = 10215;
        
        int CODE_10008 = 10008;
        int CODE_10009 = 10009;
        int CODE_10011 = 10011;
        int CODE_10100 = 10100;
        
        int CODE_1031 = 1031;
        int CODE_1032 = 1032;
        int CODE_1033 = 1033;
        int CODE_1035 = 1035;
        int CODE_1047 = 1047;
    }
}
