package com.heytap.log.core;

/**
 * Settings a log writer is initialised with (ILogWriter.init): the folder and name prefix of its
 * files and the lowest levels written to file and to the console.
 */
public class LoganConfig {
    public String dir;
    public String namePrefix;
    public int fileLevel;
    public int consoleLevel;
}
