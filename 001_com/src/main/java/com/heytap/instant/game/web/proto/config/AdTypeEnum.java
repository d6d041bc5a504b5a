/*
 * Lists eight ad kinds, each pairing a sequence number type (1 to 8) with an int code and a string
 * form of that code.
 */
package com.heytap.instant.game.web.proto.config;

public enum AdTypeEnum {
    /**
     * Codes are distinct powers of two from 1 to 128, so OR-ing any subset gives a unique mask;
     * for B to H binaryCode is the code in hex, e.g. AD_TYPE_D 16 -> "0x10".
     */
    AD_TYPE_A(1, 128, "0"),
    AD_TYPE_B(2, 8, "0x8"),
    AD_TYPE_C(3, 1, "0x1"),
    AD_TYPE_D(4, 16,"0x10"),
    AD_TYPE_E(5, 32, "0x20"),
    AD_TYPE_F(6, 64,"0x40"),
    AD_TYPE_G(7,2,"0x2"),
    AD_TYPE_H(8,4,"0x4");

    private int type;
    private int code;

    private String binaryCode;

    AdTypeEnum(int type, int code,String binaryCode) {
        this.type = type;
        this.code = code;
        this.binaryCode = binaryCode;

    }

    public String getBinaryCode() {
        return binaryCode;
    }

    /**
     * Each enum constant is one shared instance, so a setter changes the value every user of that
     * constant sees.
     */
    public void setBinaryCode(String binaryCode) {
        this.binaryCode = binaryCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
