/*
 * Timer task that ends the whole process with exit status 0 when it fires.
 */
package app.core;

import java.util.TimerTask;

public class ExitTask extends TimerTask {

    private final ShortcutClickListener listener;

    public ExitTask(ShortcutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
