/*
 * Runnable that queries DataLoader, builds a report from the result with ReportBuilder and passes
 * it to the callback, if one is set.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

public class CacheLoadTask implements Runnable {
    public Context context;
    public ResultCallback3 callback;
    public DataLoader dataProvider;

    public CacheLoadTask(Context context, ResultCallback3 callback) {
        this.context = context;
        this.callback = callback;
        dataProvider = new DataLoader(context);
    }

    @Override
    public void run() {
        // Empty default, so a report is still built if dataProvider was set to null.
        ArrayList messageList = new ArrayList<>();
        if (this.dataProvider != null) {
            messageList = this.dataProvider.query();
        }
        if (this.callback != null) {
            callback.onResult(ReportBuilder.build(context, messageList));
        }
    }
}
