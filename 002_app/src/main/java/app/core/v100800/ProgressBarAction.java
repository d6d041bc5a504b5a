/*
 * Runnable that performs one of four actions on a content-loading progress bar, chosen by the code
 * given at construction, so one class serves as several posted tasks.
 */
package app.core.v100800;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarAction implements Runnable {
    public final int action;
    public final ContentLoadingProgressBar progressBar;

    public ProgressBarAction(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.action = i;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override
    public final void run() {
        int i = this.action;
        ContentLoadingProgressBar contentLoadingProgressBar = this.progressBar;
        // Codes 0, 1 and 2 each pick their own static helper; any other value, negative ones
        // included, falls to the default helper.
        switch (i) {
            case 0:
                ContentLoadingProgressBar.d(contentLoadingProgressBar);
                return;
            case 1:
                ContentLoadingProgressBar.b(contentLoadingProgressBar);
                return;
            case 2:
                ContentLoadingProgressBar.a(contentLoadingProgressBar);
                return;
            default:
                ContentLoadingProgressBar.c(contentLoadingProgressBar);
                return;
        }
    }
}
