package com.platform.usercenter.tools.sim;

/**
 * What is known of one SIM slot: its subscription id (int or long, per Android version) and IMSI.
 */
public class TelEntity {
    public final int slotIndex;
    public Object subId;
    public Class<?> subIdType;
    public String imsi;

    public TelEntity(int slotIndex) {
        this.slotIndex = slotIndex;
    }
}
