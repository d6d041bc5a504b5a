/*
 * Pairs an Integer opCode with a raw byte array under protostuff tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.Arrays;

public class RobinParamDto {
    @Tag(1)
    private Integer opCode;

    @Tag(2)
    private byte[] extension;

    @Override
    public String toString() {
        // Arrays.toString prints the byte values, for example [1, 2, 3], instead of the array's
        // identity hash, and prints null for a null array.
        return "RobinParamDto{" +
                "opCode=" + opCode +
                ", extension=" + Arrays.toString(extension) +
                '}';
    }

    public byte[] getExtension() {
        return extension;
    }

    public Integer getOpCode() {
        return opCode;
    }

    /**
     * Stores the caller's array itself, with no copy.
     */
    public void setExtension(byte[] extension) {
        this.extension = extension;
    }

    public void setOpCode(Integer opCode) {
        this.opCode = opCode;
    }
}
