/*
 * Sends monitoring reports for a list of URLs through one shared MonitorModel.Client, and hands
 * URL rewriting to a Monitor. The client is built from the application context on the first report
 * and reused by every later call.
 */
package com.ixtavio.mobad.service.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.mobad.provider.monitor.MonitorModel;

import java.util.Iterator;
import java.util.List;

public class MonitorServiceManager {
    private static final String TAG = "MonitorServiceManager";
    /**
     * Volatile so a thread reading it outside the lock sees a fully assigned client.
     */
    private static volatile MonitorModel.Client mMonitorModel;

    // Lazily creates the shared client with double-checked locking.
    private static MonitorModel.Client getModel(Context context) {
        MonitorModel.Client model = mMonitorModel;
        if(model == null) {
            synchronized(MonitorServiceManager.class) {
                model = mMonitorModel;
                if(model == null) {
                    model = new MonitorModel.Client(context.getApplicationContext());
                    mMonitorModel = model;
                }
            }
        }

        return model;
    }

    public static final Monitor createMonitor() {
        return new Monitor();
    }

    public static final String replaceUrl(Context context, String url, Monitor monitor) {
        // Returns url unchanged when context or monitor is null or url is null or empty; for
        // example, an empty url comes back as "".
        return context != null && !TextUtils.isEmpty(url) && monitor != null?monitor.replaceUrl(context, url):url;
    }

    public static final void report(final Context context, final List<String> urlList, final MonitorEvent event) {
        // A null context makes the call do nothing.
        if(context == null) {
        } else {
            if(urlList != null && urlList.size() > 0) {
                // The list is read only when the task runs, so changes made to it before then are
                // reported.
                ThreadPoolTool.executeIOTask(new Runnable() {
                    @Override
                    public void run() {
                        Iterator iterator = urlList.iterator();

                        while(iterator.hasNext()) {
                            String url = (String)iterator.next();

                            // Each URL has its own try, so one failed report does not stop the
                            // rest.
                            try {
                                MonitorServiceManager.getModel(context).report(url, event);
                            } catch (Exception e) {
                                LogTool.d("MonitorServiceManager", "monitor fail");
                            }
                        }
                    }
                });
            }

        }
    }
}
