/*
 * Per-Context source of a widget data provider and a widget manager; WidgetFilter tests an action
 * string with an object.
 */
package app.core;

import android.content.Context;

public interface WidgetProvider {
    String PROVIDER_NAME = "widget-provider";

    WidgetDataProvider getWidgetDataProvider(Context context);

    PullRefreshExtension getWidgetManager(Context context);

    interface WidgetFilter {
        boolean apply(String action, Object object);
    }
}
