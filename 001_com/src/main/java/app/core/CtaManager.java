package app.core;

import com.nearme.common.util.AppUtil;

import org.brivirel.common.executors.Executors;

/**
 * The CTA (user consent) gate: work that needs the consent runs, off the calling thread, only once
 * the consent is recorded (AppPrefs.isCtaPass2); before that it is dropped.
 */
public class CtaManager {
    private static final CtaManager INSTANCE = new CtaManager();

    public static CtaManager getInstance() {
        return INSTANCE;
    }

    public boolean isPassed() {
        return AppPrefs.isCtaPass2(AppUtil.getAppContext());
    }

    public void execute(Runnable task) {
        if (isPassed()) {
            Executors.io().execute(task);
        }
    }
}
