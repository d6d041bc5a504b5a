package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The process's application context and its event bus.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppUtil.getAppContext();
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
