/*
 * Holds one record: its name, payload, type byte, label, extras map, an optional owner and a flag
 * that can also be unset. It offers plain getters and setters. The timestamp comes from the system
 * clock when the record is built, and setTimestamp can replace it.
 */
package app.core;

import java.util.HashMap;

public final class TaskRecord {
    public long timestamp;
    public Object payload;
    public String name;
    public byte type;
    public String label;
    /**
     * The map passed in is stored as given, so later changes the caller makes to it show through.
     */
    public HashMap<String, String> extras;
    /**
     * Null until setFlag is called, so getFlag can tell an unset flag from false.
     */
    public Boolean flag = null;
    /**
     * Null after construction; only setOwner gives it a value.
     */
    public DeviceInfoFormatter owner;

    public TaskRecord(String name, Object payload, byte type, String label, HashMap<String, String> extras) {
        this.payload = payload;
        this.name = name;
        this.type = type;
        // Creation time in milliseconds since the epoch.
        this.timestamp = System.currentTimeMillis();
        this.label = label;
        this.extras = extras;
        this.owner = null;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final void setPayload(String payload) {
        this.payload = payload;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final HashMap<String, String> getExtras() {
        return this.extras;
    }

    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public final DeviceInfoFormatter getOwner() {
        return this.owner;
    }

    public final void setOwner(DeviceInfoFormatter owner) {
        this.owner = owner;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
