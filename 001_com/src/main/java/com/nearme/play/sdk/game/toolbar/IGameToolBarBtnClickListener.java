package com.nearme.play.sdk.game.toolbar;

import java.util.List;

/**
 * Clicks and shows of the toolbar buttons and the more dialog, for the stats.
 */
public interface IGameToolBarBtnClickListener {

    void oServicePhoneBtnClick();

    void onCreateShortcutBtnClick();

    void onHandleExceptionBtnClick();

    void onMarkGameBtnClick(boolean isCollected);

    void onMoreBtnClick();

    void onMoreDialogShow(List<DialogListItem> dataList);

    void onOnlineServiceBtnClick();

    void onQuitBtnClick();

    void onRestartGameBtnClick();

    void onShortBtnShow();

    void onShortcutTipsDismissClick();

    void onShortcutTipsShow();

    void onZoomModeClick();
}
