package org.brivirel.webviewfeature.prompt;

/** Dismisses the toast once its duration has elapsed. */
public class ToastHideTask implements Runnable {
    public final ShowToastTask task;

    public ToastHideTask(ShowToastTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // dismissToast also clears owner.hideRunnable once this timer fires.
        task.owner.dismissToast(task.activity, WebPrompt.TOAST_TAG);
    }
}
