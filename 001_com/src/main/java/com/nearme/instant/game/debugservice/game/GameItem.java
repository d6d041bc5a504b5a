/*
 * Describes one game package found on disk: its parsed GameInfo, where its rpk and unzipped
 * resources live, and their modification time. Name, package and version come from gameInfo, with
 * a null or 0 fallback when gameInfo is missing. Main, slim and sub-package rpk files are resolved
 * inside the unzip directory. Two items are equal when they share a non-empty package and the same
 * modification time, and sorting puts the newest item first.
 */
package com.nearme.instant.game.debugservice.game;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.play.game.GameInfo;

import java.io.File;
import java.util.Objects;

// 这里用于描述一个 Rpk
public class GameItem implements Comparable<GameItem> {

    public static final String MAIN_RPK_NAME = "main.rpk";
    public static final String MAIN_SLIM_RPK_NAME = "main_slim.rpk";

    private String rawFilePath;

    // 此字段保存 Rpk 解析出来后的信息
    private GameInfo gameInfo;

    // {dir}/xxx.rpk
    private String fullRpkPath;

    // 此字段指向 Rpk 展开之后的Dir, 它的内容为展开之后的样子
    private String resUnzipPath;

    private long resModifyTime;

    public GameItem(GameInfo gameInfo) {
        // This constructor leaves every path null and the time at 0, so the file getters below
        // return null for such an item.
        this(gameInfo, null, null, null, 0);
    }

    public GameItem(GameInfo gameInfo, String rawFilePath, String fullRpkPath, String resUnzipPath, long resModifyTime) {

        this.rawFilePath = rawFilePath;
        this.gameInfo = gameInfo;
        this.fullRpkPath = fullRpkPath;
        this.resUnzipPath = resUnzipPath;
        this.resModifyTime = resModifyTime;
    }

    public int getVersion() {
        return gameInfo == null ? 0 : gameInfo.getVersionCode();
    }

    public String getFullPath() {
        return fullRpkPath;
    }

    public String getResUnzipPath() {
        return resUnzipPath;
    }

    public String getRawFilePath() {
        return rawFilePath;
    }

    public boolean isSubCompileRpk() {
        return gameInfo != null && gameInfo.getSubPkgInfo() != null && gameInfo.getSubPkgInfo().size() > 0;
    }

    public long getResModifyTime() {
        return resModifyTime;
    }

    //getMainRpkFile用于获取分包
    public File getMainRpkFile() {
        return resUnzipPath != null ? new File(resUnzipPath, MAIN_RPK_NAME) : null;
    }

    public File getSubRpk(String pkgName) {
        // For example, pkgName "sub1" resolves to <resUnzipPath>/sub1.rpk.
        return resUnzipPath != null ? new File(resUnzipPath, pkgName + ".rpk") : null;
    }

    //getMainSlimRpkFile用于获取插件化混淆包
    public File getMainSlimRpkFile() {
        return resUnzipPath != null ? new File(resUnzipPath, MAIN_SLIM_RPK_NAME) : null;
    }

    public String getName() {
        return gameInfo == null ? null : gameInfo.getName();
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public String getPackage() {
        return gameInfo == null ? null : gameInfo.getPackage();
    }

    /**
     * @return true 如果要做拆包
     */
    public boolean isPluginCompileRpk() {
        return gameInfo != null && gameInfo.getLibraryPlugin() != null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof GameItem)) {
            return false;
        }

        GameItem other = (GameItem) obj;
        String gamePkg = other.getPackage();
        // Both packages must be non-empty, so an item without a package never equals any item, not
        // even itself. Matching packages with different times (say 100 and 200) also compare
        // unequal.
        return !TextUtils.isEmpty(getPackage()) && !TextUtils.isEmpty(gamePkg)
                && TextUtils.equals(getPackage(), gamePkg) && other.getResModifyTime() == getResModifyTime();
    }

    @Override
    public int hashCode() {
        // The hash uses the same package and time that equals compares, so equal items share a
        // hash.
        return Objects.hash(getPackage(), resModifyTime);
    }

    @Override
    public int compareTo(GameItem gameItem) {
        if (gameItem == null) {
            return 0;
        }
        // The arguments are swapped to give a descending order: if this has 200 and the other has
        // 100, Long.compare(100, 200) is negative and this item sorts first. A null argument
        // counts as equal.
        return Long.compare(gameItem.resModifyTime, this.resModifyTime);
    }
}
