package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The connection of one attempt of a call: reused or new, raced or not, and its connect attempts. */
public class CallStat2 extends StatFailure {
    private String carrier;
    private boolean racing;
    private boolean reuse;
    private long connectCost;
    private int attemptCount;
    private String ip;
    private final List<ConnectAttemptStat> connectAttempts = new ArrayList<>();

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setRacing(boolean racing) {
        this.racing = racing;
    }

    public void setReuse(boolean reuse) {
        this.reuse = reuse;
    }

    public boolean isReuse() {
        return reuse;
    }

    public void setConnectCost(long connectCost) {
        this.connectCost = connectCost;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<ConnectAttemptStat> getConnectAttempts() {
        return connectAttempts;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("carrier", carrier == null ? "" : carrier);
        json.put("racing", racing);
        json.put("reuse", reuse);
        json.put("connect_cost", connectCost);
        json.put("attempt_count", attemptCount);
        json.put("ip", ip == null ? "" : ip);
        JSONArray attempts = new JSONArray();
        for (ConnectAttemptStat attempt : connectAttempts) {
            attempts.put(attempt.toJson());
        }
        json.put("attempts", attempts);
        return json;
    }
}
