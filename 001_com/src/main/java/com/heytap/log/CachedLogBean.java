package com.heytap.log;

/**
 * One level call made before HLog had a simple log, kept to be written once it has one.
 */
public class CachedLogBean {
    private final String tag;
    private final String message;
    private final byte level;
    private final boolean showConsole;

    public CachedLogBean(String tag, String message, byte level, boolean showConsole) {
        this.tag = tag;
        this.message = message;
        this.level = level;
        this.showConsole = showConsole;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public byte getLevel() {
        return level;
    }

    public boolean isShowConsole() {
        return showConsole;
    }
}
