/*
 * Callback to show a dialog, optionally with message and button text.
 */
package com.platform.usercenter.mbaforceenabled;

public interface IDialogCallback {
    void onDialog();
    void onDialog(String message, String buttonMessage);
}
