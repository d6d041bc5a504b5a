/*
 * Uninstall arguments: a user, the app IDs, and path arrays aligned by index with list.
 */
package com.nearme.instant.game;

class GameUninstallPackageTaskInfo {

    String userID;
    String[] userTempDirPathArrays;
    String[] userDataDirPathArrays;
    String[] appIDArrays;
    String[] list;

}
