// Stand-in for the card render engine's PageRenderer, its front end (the engine is a renderer and is not rebuilt here): called members only.
// Without the engine no page is drawn: each call does nothing, and no page supports loading data.
package app.core.v100800;

import java.util.Locale;
import java.util.Map;

import org.brivirel.render.Page;
import org.brivirel.render.PageException;

public class PageRenderer {
    public RenderState renderState;

    public RenderState getRenderState() {
        return renderState;
    }

    public void notifyError(Throwable e) {
    }

    public void updateLocale(Locale locale, Object resources) {
    }

    public void fireEvent(Page page, String event, Map params) {
    }

    public void goBack(Page page) {
    }

    public void loadData(Page page) {
    }

    public boolean supportLoadData(Page page) {
        return false;
    }

    public void restorePage(Page page) {
    }

    public void setPageVisible(Page page, boolean visible) {
    }

    public void refreshPage(Page page) {
    }

    public void renderPage(Page page) throws PageException {
    }

    public void recreatePage(Page page) {
    }

    public void destroyPage(Page page) {
    }

    public void subscribe(Page page) {
    }

    public void unsubscribe(Page page) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void shutdown() {
    }
}
