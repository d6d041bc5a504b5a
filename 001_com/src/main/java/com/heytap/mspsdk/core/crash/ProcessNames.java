/*
 * Holds the main process name and ten names built from it as that name, a colon and a suffix,
 * which is the form Android uses for an app's separate processes; nothing here reads or checks
 * them.
 */
package com.heytap.mspsdk.core.crash;

/**
 * <description> 各进程的名称 </description>
 */
public class ProcessNames {

    public static final String mainProcessName = "com.heytap.htms";
    /**
     * Every sub-process name repeats the exact value of mainProcessName as its prefix, so changing
     * the main name means changing all ten.
     */
    public static final String cloudgameProcessName = "com.heytap.htms:cloudgame";
    public static final String keychainProcessName = "com.heytap.htms:keychain";
    public static final String idmappingProcessName = "com.heytap.htms:idmapping";
    public static final String kitSyncLoadProcessName = "com.heytap.htms:kit_sync_load";
    public static final String sysintegrityProcessName = "com.heytap.htms:sysintegrity";
    public static final String cloudclientProcessName = "com.heytap.htms:cloudclient";
    public static final String kitOperacfgProcessName = "com.heytap.htms:kit_operacfg";
    public static final String opposSvProcessName = "com.heytap.htms:opos_sv";
    public static final String cloudctrlProcessName = "com.heytap.htms:cloudctrl";
    public static final String kitHlogProcessName = "com.heytap.htms:kit_hlog";

}
