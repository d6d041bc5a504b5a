/*
 * Two-choice result callback; DeleteDialogHelper fires one method per button click, after
 * dismissing the dialog.
 */
package com.nearme.play.battle.component.dialog.delete;

/**
 * AlertDialog 选择删除回调
 */
public interface AlertDialogListener {
    void onCancel();

    void onSure();
}
