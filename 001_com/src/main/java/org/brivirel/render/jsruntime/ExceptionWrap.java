/*
 * Wraps a throwable with a function name and free-text remarks so it can be reported as one
 * exception. The wrapper reuses the wrapped throwable's message and stack trace. toString renders
 * the message, the current statistics page name, the function name and the remarks as a JSON
 * string, and falls back to a plain ' : '-joined string if building the JSON fails.
 */
package org.brivirel.render.jsruntime;

import android.text.TextUtils;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionWrap extends Exception{
    /**
     * Wrapped throwable; getMessage and toString both read from it.
     */
    private final Throwable e;
    protected StatisticsProvider mProvider;
    protected String functionName;
    protected String remarks;

    public ExceptionWrap(Throwable e, String functionName, String remarks){
        super();
        this.e = e;
        this.functionName = functionName;
        this.remarks = remarks;
        // The cause is set to e's cause and the stack trace is copied from e, so traces point at
        // where e was thrown; a null e fails here.
        initCause(e.getCause());
        setStackTrace(e.getStackTrace());
        // This may be null if no provider is registered under 'statistics', so toString repeats
        // the lookup before using it.
        mProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider(
                "statistics");
    }
    public String createRemarks() {
        StringBuilder needUploadSb = new StringBuilder();
        if (remarks != null && !remarks.isEmpty()){
            if (remarks.length() > 200) {
                // The field itself is shortened, so later calls and toString see only the
                // shortened text.
                remarks = remarks.substring(0, 199);
            }
            needUploadSb.append(remarks);
        }
        return needUploadSb.toString();
    }
    @Override
    public String getMessage() {
        return e.getMessage();
    }

    @Override
    public String toString() {
        String message = e.toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);
            if (mProvider == null) mProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider(
                    "statistics");
            if (mProvider != null) {
                String pageName = mProvider.getStatPageName();
                if (!TextUtils.isEmpty(pageName)) {
                    jsonObject.put("pageName", pageName);
                }
            }
            if (!TextUtils.isEmpty(functionName)){
                jsonObject.put("functionName", functionName);
            }
            if (!TextUtils.isEmpty(remarks)) {
                jsonObject.put("remarks", createRemarks());
            }
            return jsonObject.toString();
        } catch (JSONException E) {
            StringBuilder sb = new StringBuilder();
            sb.append(message).append(" : ");
            if (mProvider != null) {
                String pageName = mProvider.getStatPageName();
                if (!TextUtils.isEmpty(pageName)) {
                    sb.append(pageName).append(" : ");
                }
            }
            if (!TextUtils.isEmpty(functionName)){
                sb.append(functionName).append(" : ");
            }
            if (!TextUtils.isEmpty(remarks)) {
                sb.append(createRemarks()).append(" : ");
            }
            return sb.toString();
        }
    }

}
