package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common part of the per-call stat records: how long a step took, whether it worked and, if
 * not, the error and its cause. Records print as JSON for the stat upload.
 */
public abstract class StatFailure {
    protected long costTime;
    protected boolean success = true;
    protected String errorClass;
    protected String errorMessage;
    protected String causeClass;
    protected String causeMessage;

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /** A failed step is an unsuccessful one. */
    public void setFailed(boolean failed) {
        this.success = !failed;
    }

    public void setErrorClass(String errorClass) {
        this.errorClass = errorClass;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCauseClass(String causeClass) {
        this.causeClass = causeClass;
    }

    public void setCauseMessage(String causeMessage) {
        this.causeMessage = causeMessage;
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cost", costTime);
        json.put("success", success);
        if (errorClass != null) json.put("error_class", errorClass);
        if (errorMessage != null) json.put("error_msg", errorMessage);
        if (causeClass != null) json.put("cause_class", causeClass);
        if (causeMessage != null) json.put("cause_msg", causeMessage);
        return json;
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
