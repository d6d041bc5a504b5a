package com.nearme.instant.game.debugservice.uniondebug;

import android.text.TextUtils;

import com.nearme.instant.game.debugservice.game.GameItem;
import com.nearme.instant.game.debugservice.provider.GameBackdrResMgr;
import com.nearme.instant.minigame.game.utils.ZipUtils;
import com.nearme.play.game.GameInfo;
import com.nearme.play.log.QGLog;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads the debug games whose .rpk files stand in the app's private rpk folder
 * (GameBackdrResMgr.getCacheFolder(), where GamePackageUtils.unzipRpkS puts them). A package
 * with sub packages or a plugin is expanded beside its rpk, where GameItem looks for main.rpk.
 */
public class GameDebugHelper {
    private static final String TAG = "GameDebugHelper";
    private static final Set<String> sSeen = new HashSet<>();
    private static boolean sWebGL2State;

    public static boolean getWebGL2State() {
        return sWebGL2State;
    }

    /** True when an rpk of the folder was added, removed or rewritten since the last look. */
    public static synchronized boolean isNeedRefresh() {
        Set<String> now = new HashSet<>();
        for (File file : listRpks()) {
            now.add(file.getPath() + ":" + file.lastModified());
        }
        boolean changed = !now.equals(sSeen);
        sSeen.clear();
        sSeen.addAll(now);
        return changed;
    }

    public static void loadFiles(Map<String, GameItem> gameMap) {
        for (File file : listRpks()) {
            GameInfo info = GameInfo.fromPackageFile(file.getPath());
            if (info == null || TextUtils.isEmpty(info.getPackage())) {
                QGLog.w(TAG, "not a game package: " + file);
                continue;
            }
            String unzipPath = null;
            if (info.getSubPkgInfo() != null && info.getSubPkgInfo().size() > 0 || info.getLibraryPlugin() != null) {
                File dir = new File(file.getParentFile(), info.getPackage() + "_res");
                if ((dir.lastModified() < file.lastModified() || !dir.isDirectory())
                        && !ZipUtils.unpackZip(file.getPath(), dir.getPath())) {
                    QGLog.e(TAG, "failed to expand " + file);
                    continue;
                }
                unzipPath = dir.getPath();
            }
            gameMap.put(info.getPackage(), new GameItem(info, file.getPath(), file.getPath(), unzipPath, file.lastModified()));
        }
    }

    private static File[] listRpks() {
        File folder = GameBackdrResMgr.getCacheFolder();
        File[] files = folder == null ? null : folder.listFiles((dir, name) -> name.toLowerCase().endsWith(GameBackdrResMgr.FILE_NAME_SUFFIX));
        return files == null ? new File[0] : files;
    }
}
