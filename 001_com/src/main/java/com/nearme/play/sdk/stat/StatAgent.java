/*
 * Builds one statistics event. The constructor fixes category, name, mode and context, add
 * collects string pairs, and send hands them to StatisticsReporter.report. Before reporting,
 * doSend attaches a "token" entry. The token comes from StatMgr when it holds one; otherwise it is
 * requested asynchronously from XGameAccountManager, and the report is then made later, inside the
 * callback.
 */
package com.nearme.play.sdk.stat;

import app.core.StatisticsReporter;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.XGameAccountManager;

import java.util.HashMap;
import java.util.Map;

public class StatAgent {

    private int mStatMode;

    private Context context;

    private String mCategory;

    private String mName;

    /**
     * Shared by every send on this instance; the "token" entry added during a send stays, so a
     * repeated send reports it again.
     */
    private Map<String, String> mArgs = new HashMap<>();

    public StatAgent(Context context, String category, String name, int statMode) {
        this.mCategory = category;
        this.mName = name;
        this.mStatMode = statMode;
        this.context = context;
    }

    /**
     * Null keys or values are logged and skipped, and a repeated key replaces the earlier value.
     * Returning this allows chained add calls before send.
     */
    public StatAgent add(String key, String value) {
        if (key == null) {
            QGLog.d("StatAgent", "add , key is null");
            return this;
        }
        if (value == null) {
            QGLog.d("StatAgent", "add key: " + key + " value is null");
            return this;
        }
        mArgs.put(key, value);
        return this;
    }

    public void send() {
        // Without a context nothing is logged or reported.
        if (context == null){
            return;
        }
        doSend();
    }

    private void doSend() {
        // Builds and logs the whole event only when the SDK log switch is on.
        if (InstantGameSDK.shouldShowLog()) {
            StringBuilder sb = new StringBuilder();
            sb.append("category: ").append(mCategory)
                    .append(", name: ").append(mName)
                    .append(", statMode: ").append(mStatMode)
                    .append(", map: {");
            for (Map.Entry<String, String> entry : mArgs.entrySet()) {
                sb.append(" ").append(entry.getKey()).append(" :").append(" ")
                        .append(entry.getValue()).append(" ,");
            }
            sb.append("}");
            QGLog.d("StatAgent.send", "send" + sb.toString());
        }
        String token = StatMgr.getInstance().getOToken();
        if (TextUtils.isEmpty(token)){
            // With no token from StatMgr the report is deferred to this callback. It is still sent
            // if the fetched token is empty, just without a token entry.
            XGameAccountManager.getInstance(context).getOTokenAsync(new XGameAccountManager.XGameAccountCallBack() {
                @Override
                public void onGetOToken(String token) {
                    if (!TextUtils.isEmpty(token)){
                        add("token", token);
                    }
                    StatisticsReporter.report(context, mCategory, mName, mArgs, mStatMode);
                }
            });
        } else {
            if (!TextUtils.isEmpty(token)){
                add("token", token);
            }
            StatisticsReporter.report(context, mCategory, mName, mArgs, mStatMode);
        }
    }
}
