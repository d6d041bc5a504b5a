package app.core;

import android.view.View;
import android.view.ViewGroup;

import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.NativeInterface;

/**
 * What web features may use of the host that shows the pages: the view the pages are drawn in, and
 * one page listener (a view a feature lays over the pages) that gets the back press first.
 */
public class HybridNativeInterface extends NativeInterface {
    private final HybridHost host;
    private volatile PageListener pageListener;

    public HybridNativeInterface(HybridHost host) {
        super(host);
        this.host = host;
    }

    /** The view that draws the pages; null before the host has one. */
    public View getNativeView() {
        HybridView hybridView = host.getHybridView();
        return hybridView != null ? hybridView.getWebView() : null;
    }

    /** The view group the pages stand in, where a feature may lay its own views over them. */
    public ViewGroup getPageContainer() {
        View view = getNativeView();
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /** The web root view the pages stand in, where a feature lays its own screen over them; null before the host has one. */
    public ConfigError getContainer() {
        View view = getNativeView();
        return view instanceof ConfigError ? (ConfigError) view : null;
    }

    /** The host a map made for a feature's screen works for (its activity, lifecycle and permission prompts). */
    public HybridHost getMapHost() {
        return host;
    }

    /** The web app's host, for its app info. */
    public HybridHost getAppContext() {
        return host;
    }

    public PageManager getPageManager() {
        return host.getPageManager();
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void clearPageListener() {
        pageListener = null;
    }

    /** The page listener under the name the web features use; null clears it. */
    public void setBackPressListener(BackPressListener listener) {
        pageListener = listener;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    /** A view laid over the pages; true from onBackPressed when it took the back press. */
    public interface PageListener {
        boolean onBackPressed();
    }

    /** A feature's screen laid over the pages, as the web features name the page listener. */
    public interface BackPressListener extends PageListener {
    }
}
