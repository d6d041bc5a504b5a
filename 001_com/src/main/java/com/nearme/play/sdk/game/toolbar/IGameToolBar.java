package com.nearme.play.sdk.game.toolbar;

import android.content.Context;

import java.util.Map;

/**
 * What the toolbar and its more dialog ask of the running game: pictures, shortcuts, login, jumps,
 * requests, stats, restarting and quitting.
 */
public interface IGameToolBar {

    void convertUrlToBitmap(String imageUrl, IPicConvertCallback callback);

    void createGameShortcut(Context context);

    void moreCreateShortcutNoDialog(Context context);

    void doJump(Context context, String appId, String favoriteAppListLink);

    void confirmQuit();

    void doStat(String pageId, String eventId, Map<String, String> params);

    void goLogin(LoginCallback callback);

    void isLoginOppo(LoginCallback callback);

    void request(ToolbarRequest request);

    void restartGame();

    void startSelfService(Context context);

    void startWebActivity(Context context, String webUrl, String webTitle);
}
