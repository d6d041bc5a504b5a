/*
 * Defines the contract for installing card packages and checking whether they are ready, along
 * with the status object that install calls return.
 */
package org.brivirel.card.api.distribution;

import android.os.Bundle;

public interface CardInstallProvider {

    String BUILTIN_RPK_LOADSTRATEGY = "builtInRpkLoadStrategy";
    String BUILTIN_RPK_PATH = "builtInRpkPath";
    String BUILTIN_RPK_VERSION_CODE = "builtInRpkVersionCode";
    String NAME = "CardInstallProvider";

    CardInstallStatus installCard(String rpkPath, String cookieId);

    /**
     * Install card module with specified source
     *
     * @return install status
     */
    CardInstallStatus installCardFromSource(String rpkPath, String cookieId, String source,
            int versionCode, int loadStrategy);

    /**
     * Install card module with extra options
     *
     * @return install status
     */
    CardInstallStatus installCard(String packageName, String cookieId, Bundle extras);

    boolean isCardReady(String path, String cookieId, boolean checkVersionCode, String source);

    boolean isHostCardReady(String packageName, String cookieId, boolean checkVersionCode,
            int builtInVersionCode, String source, int onlineVersionCode, int storageVersionCode);


    /**
     * Plain mutable holder with public fields; nothing checks that statusCode or errorCode hold
     * one of the constants declared here.
     */
    class CardInstallStatus {

        public static final int ERROR_CODE_EXCEPTION = 888;
        public static final int ERROR_CODE_HAVE_NO_PROVIDER = 999;
        public static final int INSTALL_FAIL = -1;
        public static final int INSTALL_SUCCESS = 0;
        public static final String rpkFromBuiltIn = "BUILTIN";
        public int errorCode;
        public String msg;
        public int statusCode;

        @Override
        public String toString() {
            // Example: statusCode 0, errorCode 888 and msg null render as [statusCode:0,
            // errorCode:888, msg:null], since string concatenation turns null into "null".
            String statusCode = "statusCode:" + this.statusCode;
            String errorCode = ", errorCode:" + this.errorCode;
            String msg = ", msg:" + this.msg;
            return "[" + statusCode + errorCode + msg + "]";
        }
    }
}
