// Stand-in for the card render engine's JsCardContext, a JS card's front end over its JsThread (the engine is a renderer and is not rebuilt here): called members only.
// It renders nothing; shutting it down ends the card's JS thread.
package app.core.v100800;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;

public class JsCardContext implements PageRenderer {
    public Context context;
    public RootView rootView;
    public AppInfo appInfo;
    public JsThread jsThread;

    @Override
    public RenderState getRenderState() {
        return null;
    }

    @Override
    public void notifyError(Throwable e) {
        Logger2.error("JsCardContext", "card error", e);
    }

    @Override
    public void updateLocale(Locale locale, LinkedHashMap languageRes) {
    }

    @Override
    public void fireEvent(Page page, String event, Map params) {
    }

    @Override
    public void goBack(Page page) {
    }

    @Override
    public void loadData(Page page) {
    }

    @Override
    public boolean supportLoadData(Page page) {
        return false;
    }

    @Override
    public void restorePage(Page page) {
    }

    @Override
    public void setPageVisible(Page page, boolean visible) {
    }

    @Override
    public void refreshPage(Page page) {
    }

    @Override
    public void renderPage(Page page) {
    }

    @Override
    public void recreatePage(Page page) {
    }

    @Override
    public void destroyPage(Page page) {
    }

    @Override
    public void subscribe(Page page) {
    }

    @Override
    public void unsubscribe(Page page) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void shutdown() {
        if (jsThread != null) {
            jsThread.quit();
        }
    }
}
