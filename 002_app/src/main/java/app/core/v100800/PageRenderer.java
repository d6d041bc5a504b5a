package app.core.v100800;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.brivirel.render.Page;
import org.brivirel.render.PageException;

/**
 * A RootView's front end: it renders the view's pages (a lite card's JsonCardFrontend, a JS card's
 * context) and is told of each page's life, visibility, locale and events.
 */
public interface PageRenderer {
    RenderState getRenderState();

    void notifyError(Throwable e);

    void updateLocale(Locale locale, LinkedHashMap languageRes);

    void fireEvent(Page page, String event, Map params);

    void goBack(Page page);

    void loadData(Page page);

    boolean supportLoadData(Page page);

    void restorePage(Page page);

    void setPageVisible(Page page, boolean visible);

    void refreshPage(Page page);

    void renderPage(Page page) throws PageException;

    void recreatePage(Page page);

    void destroyPage(Page page);

    void subscribe(Page page);

    void unsubscribe(Page page);

    void onPause();

    void onResume();

    void shutdown();
}
