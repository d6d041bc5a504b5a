/*
 * Static factory for battle dialogs. The user card factory only constructs a
 * BattleUserHeadInfoDialog, which binds its data during construction. Showing it is left to the
 * caller, who can check BattleUserHeadInfoDialog.canShowUserHeadInfoDialog first.
 */
package com.nearme.play.battle.component.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.nearme.play.battle.component.dialog.delete.AlertDialogListener;
import com.nearme.play.battle.component.dialog.userinfo.BattleUserHeadInfo;
import com.nearme.play.battle.component.dialog.userinfo.BattleUserHeadInfoDialog;

public class BattleDialogHelper {
    public static AlertDialog getQuitBattleDialogFromBottom(
            Context context, String title, String sure, String cancel, AlertDialogListener deleteCallback) {
        return null;
    }

    public static AlertDialog getQuitBattleDialogFromCenter(
            Context context, String title, String sure, String cancel, AlertDialogListener deleteCallback) {
        return null;
    }

    /**
     * The returned dialog is inflated and filled but not yet on screen; the caller must call
     * show().
     */
    public static BattleUserHeadInfoDialog getUserInfoHeadDialog(Context context, BattleUserHeadInfo userInfo) {
        return new BattleUserHeadInfoDialog(context, userInfo);
    }
}
