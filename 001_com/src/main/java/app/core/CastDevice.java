package app.core;

/**
 * A screen-cast device that a CastListener hears of: its name and its uid.
 */
public class CastDevice {
    private final String name;
    private final String uid;

    public CastDevice(String name, String uid) {
        this.name = name;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }
}
