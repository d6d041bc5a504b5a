// Stand-in for com.baidu.swan.apps.inlinewidgetv2.textarea.InlineTextareaV2Controller of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. The confirm bar above the
// keyboard is not drawn here: the controller keeps whether it is shown, at which keyboard height, and
// the listener its confirm button would call.
package com.baidu.swan.apps.inlinewidgetv2.textarea;

public final class InlineTextareaV2Controller {
    private static final InlineTextareaV2Controller INSTANCE = new InlineTextareaV2Controller();

    private IConfirmBarCallbackListener mListener;
    private boolean mConfirmBarShown;
    private int mKeyboardHeight;

    private InlineTextareaV2Controller() {
    }

    public static InlineTextareaV2Controller getInstance() {
        return INSTANCE;
    }

    public void setConfirmBarCallbackListener(IConfirmBarCallbackListener listener) {
        mListener = listener;
    }

    public void postShowConfirmBar(int keyboardHeight) {
        mKeyboardHeight = keyboardHeight;
        mConfirmBarShown = true;
    }

    public void postHideConfirmBar() {
        mConfirmBarShown = false;
    }

    public interface IConfirmBarCallbackListener {
        void onConfirmBtnClick();
    }
}
