/*
 * Sends statistics events for the shortcut-creation UI: the popup dialog, the bubble and auto
 * bubble widgets, and the multifunction toolbar menu. Each report method gets the application
 * context and returns at once if it is null. Otherwise it looks up the strategy id for createFrom
 * through XGameShortcutCreater and picks description strings, mostly by isMicroEnd. It then builds
 * one event with the StatMgr builder and sends it. The four create reports first call
 * XGameShortcutHelper.reportShortCutCreated when isSuccess is true. The show report uses the
 * "10_1001" ids and every other report uses "10_1002".
 */
package com.nearme.play.sdk.shortcut;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.stat.StatMgr;

public class QGShortcutReporter {

    /**
     * True only when an engine helper is registered and its micro-end package name is non-empty,
     * so a null helper, a null name or "" all give false. The helper is fetched twice, and the
     * second fetch is what supplies the name.
     */
    public static boolean isMicroEnd() {
        return InstantGameSDK.getGameEngineHelper() != null && !TextUtils.isEmpty(InstantGameSDK.getGameEngineHelper().getMicroEndPkgName());
    }

    /**
     * The auto bubble and the plain bubble both report mod_id "10" with a widget/normal_confirm
     * pair. They differ only in rela_cont_desc, and this one sends no is_word field.
     */
    public static void reportAutoShortBubbleCreate(boolean isSuccess, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        if (isSuccess) {
            XGameShortcutHelper.reportShortCutCreated();
        }
        // The strategy id is sent as a decimal string, so a strategy id of 42 becomes "42".
        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        String relaContDesc = isMicroEnd() ? "auto_wdmini_install_toast" : "auto_add_desk_toast";
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "widget")
                .add("cont_desc", "normal_confirm")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", relaContDesc)
                .add("result", isSuccess ? "success" : "fail")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("strategy_id", String.valueOf(strategyId))
                .send();
    }

    /**
     * Cancel and close send the same popup event and differ only in rela_cont_desc ("cancel" or
     * "close"). result is always "fail", and is_word is "1" or "0" from hasWelfare.
     */
    public static void reportDialogCancel(boolean hasWelfare, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        // Neither cancel nor close calls reportShortCutCreated, because nothing was created.
        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        String contDesc = isMicroEnd() ? "wdmini_install" : "add_desktop";
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "40")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", contDesc)
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "cancel")
                .add("result", "fail")
                .add("is_word", hasWelfare ? "1" : "0")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("strategy_id", String.valueOf(strategyId))
                .send();
    }

    public static void reportDialogClose(boolean hasWelfare, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        String contDesc = isMicroEnd() ? "wdmini_install" : "add_desktop";
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "40")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", contDesc)
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "close")
                .add("result", "fail")
                .add("is_word", hasWelfare ? "1" : "0")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("strategy_id", String.valueOf(strategyId))
                .send();
    }

    /**
     * Of the dialog button reports, only create adds tidyup_state. A null engine helper counts as
     * "closed".
     */
    public static void reportDialogCreate(boolean isSuccess, boolean hasWelfare, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        if (isSuccess) {
            XGameShortcutHelper.reportShortCutCreated();
        }
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        boolean isGameCollectedOpen = gameEngineHelper != null ? gameEngineHelper.isGameCollectedOpen() : false;
        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        String contDesc = isMicroEnd() ? "wdmini_install" : "add_desktop";
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "40")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", contDesc)
                .add("tidyup_state", isGameCollectedOpen ? "open" : "closed")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "create")
                .add("result", isSuccess ? "success" : "fail")
                .add("is_word", hasWelfare ? "1" : "0")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("strategy_id", String.valueOf(strategyId))
                .send();
    }

    /**
     * Defaults hasWelfare to false, so the show event always carries is_word "0".
     */
    public static void reportDialogShow(int createFrom) {
        reportDialogShow(false, createFrom);
    }

    public static void reportShortBubbleCreate(boolean isSuccess, boolean hasWelfare, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        if (isSuccess) {
            XGameShortcutHelper.reportShortCutCreated();
        }
        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        // With a micro-end package the bubble reports "wdmini_install_bubble", otherwise
        // "table_bubble_button".
        String relaContDesc = isMicroEnd() ? "wdmini_install_bubble" : "table_bubble_button";
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "widget")
                .add("cont_desc", "normal_confirm")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", relaContDesc)
                .add("result", isSuccess ? "success" : "fail")
                .add("is_word", hasWelfare ? "1" : "0")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("strategy_id", String.valueOf(strategyId))
                .send();
    }

    /**
     * Defaults isWdMini to false. The event therefore reports "desktop_onekey", or "tidyup_onekey"
     * when game collection is open.
     */
    public static void reportToolbarMoreShortCreate(boolean isSuccess, int createFrom) {
        reportToolbarMoreShortCreate(isSuccess, false, createFrom);
    }

    /**
     * The show event has no result and no rela_cont fields, only the popup description,
     * tidyup_state, source, welfare flag and strategy id.
     */
    public static void reportDialogShow(boolean hasWelfare, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        boolean isGameCollectedOpen = gameEngineHelper != null ? gameEngineHelper.isGameCollectedOpen() : false;

        String contDesc = isMicroEnd() ? "wdmini_install" : "add_desktop";
        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001")
                .add("mod_id", "40")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", contDesc)
                .add("tidyup_state", isGameCollectedOpen ? "open" : "closed")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("is_word", hasWelfare ? "1" : "0")
                .add("strategy_id", String.valueOf(strategyId))
                .send();
    }

    /**
     * Unlike the other reports, the micro-end choice here comes from the isWdMini argument and not
     * from isMicroEnd. An open game collection overrides it: with isGameCollectedOpen true and
     * isWdMini true, rela_cont_desc is still "tidyup_onekey".
     */
    public static void reportToolbarMoreShortCreate(boolean isSuccess, boolean isWdMini, int createFrom) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }

        // The strategy id is read before reportShortCutCreated here, while the other create
        // reports read it afterwards.
        long strategyId = XGameShortcutCreater.getInstance().getStrategyIdByCreateFrom(createFrom);
        if (isSuccess) {
            XGameShortcutHelper.reportShortCutCreated();
        }
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        boolean isGameCollectedOpen = gameEngineHelper != null ? gameEngineHelper.isGameCollectedOpen() : false;
        String relaContDesc = isWdMini ? "wdmini_install_onekey" : "desktop_onekey";

        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", "multifunction")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", isGameCollectedOpen ? "tidyup_onekey" : relaContDesc)
                .add("result", isSuccess ? "success" : "fail")
                .add("shortcut_from", String.valueOf(createFrom))
                .add("strategy_id", String.valueOf(strategyId))
                .add("tidyup_state", isGameCollectedOpen ? "open" : "closed")
                .send();
    }

}
