package com.heytap.log.dto;

/**
 * Trace configuration sent with a log task: the log level and whether logs go to the console.
 */
public class TraceConfigDto {
    private int level;
    private int console;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setConsole(int console) {
        this.console = console;
    }
}
