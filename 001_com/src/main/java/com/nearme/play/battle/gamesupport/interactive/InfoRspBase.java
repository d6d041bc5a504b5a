/*
 * Shared battle info response fields: own uid, version, first-entry flag, table id and token,
 * package, result code and message.
 */
package com.nearme.play.battle.gamesupport.interactive;

/**
 * 对战信息参数
 */
public class InfoRspBase {

    public String selfUid;

    public int versionCode;

    public boolean isFirstEnterGame;

    public String tableId;

    public String tableToken;

    public String pkgName;

    public int code;

    public String message;
}
