/*
 * Builds a list of entries with a DataLoader created from the given context, wraps it with
 * ReportBuilder.build and passes the result to the listener when run.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

public class AppListTask implements Runnable {

    public DataLoader appLoader;

    public ResultCallback3 listener;
    public Context context;

    public AppListTask(Context context, ResultCallback3 listener) {
        this.context = context;
        this.listener = listener;
        appLoader = new DataLoader(context);
    }

    @Override
    public void run() {
        ArrayList<ObjectEntity2> appList = new ArrayList<>();
        // With no loader an empty list is still reported, so a set listener is called on every
        // run.
        if (appLoader != null) {
            appList = appLoader.query();
        }
        if (listener != null) {
            listener.onResult(ReportBuilder.build(context, appList));
        }
    }


}
