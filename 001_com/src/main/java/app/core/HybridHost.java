package app.core;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridView;

/**
 * The host of a web app's pages in one activity: the bridge features' native interface, the
 * paused state of the pages and the listeners told when the user goes back.
 */
public class HybridHost extends HybridManager {
    private final HybridNativeInterface nativeInterface;
    private final List<PageBackListener> pageBackListeners = new CopyOnWriteArrayList<>();
    private volatile boolean paused;

    public HybridHost(Activity activity, HybridView hybridView, String pkg) {
        super(activity, hybridView, pkg);
        nativeInterface = new HybridNativeInterface(this);
    }

    @Override
    public HybridNativeInterface getNativeInterface() {
        return nativeInterface;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void addPageBackListener(PageBackListener listener) {
        if (listener != null && !pageBackListeners.contains(listener)) {
            pageBackListeners.add(listener);
        }
    }

    public void removePageBackListener(PageBackListener listener) {
        pageBackListeners.remove(listener);
    }

    /**
     * A view laid over the pages takes the back press first; else the pages' back listeners are
     * told. False when nothing took it, and the activity goes back itself.
     */
    public boolean handleBackPressed() {
        HybridNativeInterface.PageListener listener = nativeInterface.getPageListener();
        if (listener != null && listener.onBackPressed()) {
            return true;
        }
        for (PageBackListener backListener : pageBackListeners) {
            backListener.onPageBack();
        }
        return false;
    }

    /** A page's component that wants to know when the user goes back. */
    public interface PageBackListener {
        void onPageBack();
    }
}
