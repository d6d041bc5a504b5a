package com.heytap.tbl.webkit;

/**
 * The answer to a JavaScript dialog. Confirming or cancelling tells the receiver; when the dialog
 * was handed to a platform client, the platform result it answered is the one read.
 */
public class JsResult {

    public interface ResultReceiver {
        void onJsResultComplete(JsResult result);
    }

    private final ResultReceiver receiver;
    private boolean result;
    private android.webkit.JsPromptResult sysJsPromptResult;

    public JsResult() {
        this(null);
    }

    public JsResult(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    public ResultReceiver getReceiver() {
        return receiver;
    }

    public void cancel() {
        result = false;
        wakeUp();
    }

    public void confirm() {
        result = true;
        wakeUp();
    }

    public boolean getResult() {
        return sysJsPromptResult != null ? sysJsPromptResult.getResult() : result;
    }

    public void setSysJsPromptResult(android.webkit.JsPromptResult sysJsPromptResult) {
        this.sysJsPromptResult = sysJsPromptResult;
    }

    private void wakeUp() {
        if (receiver != null) {
            receiver.onJsResultComplete(this);
        }
    }
}
