/*
 * Declares a statistics backend with three calls. init takes a context, flag, version code and
 * manifest JSON and reports to an IInitCallback. onEvent takes one event's data and reports to an
 * IEventCallback. upLoad takes no arguments.
 */
package app.core;

import android.content.Context;

import java.util.Map;

import org.brivirel.statistics.IEventCallback;
import org.brivirel.statistics.IInitCallback;

public interface StatisticsService {

    public static final String CATEGORY_KEY = "category";
    public static final String NAME_KEY = "name";

    void init(
            Context context, int flag, String appVersionCode, String manifestJson,
            IInitCallback callback);

    void upLoad();

    void onEvent(
            int flag, String eventName, String category, long value,
            Map<String, String> props, String apiVersion,
            String useOriginalBehavior, IEventCallback callback);

}
