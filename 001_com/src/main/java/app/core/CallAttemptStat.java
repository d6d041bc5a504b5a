package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** One attempt (stream) of a call: the address, how many connects it took and where it failed. */
public class CallAttemptStat extends StatFailure {
    private String ip;
    private int connectCount;
    private String stage;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("ip", ip == null ? "" : ip);
        json.put("connect_count", connectCount);
        if (stage != null) json.put("stage", stage);
        return json;
    }
}
