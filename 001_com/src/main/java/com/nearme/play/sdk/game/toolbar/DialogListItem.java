/*
 * Enumerates the ten entries a toolbar dialog can show, each with a numeric id used to route
 * clicks, a label and an icon. getDialogListItems returns all of them in declaration order. Fields
 * are public and mutable on shared constants, so a change such as setting extraData stays on that
 * constant for every later user.
 */
package com.nearme.play.sdk.game.toolbar;

import com.nearme.play.sdk.R;

import java.util.ArrayList;

/**
 * @Description 弹出的对话框列表内容
 */
public enum DialogListItem {
    RESTART_GAME(1, "重启游戏", R.drawable.game_toolbar_dialog_restart),
    ENGINE_UPDATE(2, "检查更新", R.drawable.game_toolbar_dialog_engine_update),
    MARK_GAME(3, "添加至收藏", R.drawable.game_toolbar_dialog_mark),
    SELF_SERVICE(4, "帮助与客服", R.drawable.game_toolbar_dialog_online_service),
    GAME_PRIVACY_POLICY(5, "隐私政策", R.drawable.game_toolbar_dialog_pp),
    ABOUT_GAME(6, "关于游戏", R.drawable.game_toolbar_dialog_about_game),
    CREATE_SHORT_CUT(7, "创建桌面图标", R.drawable.game_toolbar_dialog_add_to_desktop),
    ONLINE_SERVICE(8, "在线客服", R.drawable.game_toolbar_dialog_online_service),
    SERVICE_PHONE(9, "客服电话", R.drawable.game_toolbar_dialog_phone_service),
    EXCEPTION_HANDLE(10, "异常处理", R.drawable.game_toolbar_dialog_exception_handle);

    //id为了标识当前条目，根据id处理不同的点击事件
    public int itemId;
    //主要文字
    public String mainText;
    //图标id
    public int iconResId;
    //条目对应的附加内容
    public String extraData = "";

    DialogListItem(int itemId, String mainText, int iconResId) {
        this.itemId = itemId;
        this.mainText = mainText;
        this.iconResId = iconResId;
    }

    /**
     * Builds a new list on each call holding ids 1 to 10 in order, so callers can remove entries
     * without affecting other lists.
     */
    public static ArrayList<DialogListItem> getDialogListItems() {
        ArrayList<DialogListItem> dialogListItems = new ArrayList<>();
        for (int i = 0; i < DialogListItem.values().length; i++) {
            dialogListItems.add(DialogListItem.values()[i]);
        }
        return dialogListItems;
    }
}
