/*
 * One uninstall event for a row: isFail wins, else isStart marks start, else finish.
 */
package com.nearme.instant.game;

import com.nearme.instant.game.content.model.AppRow;

class GameUninstallPackageTaskProgress {

    boolean isStart;
    boolean isFail;
    AppRow row;

}
