package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** One attempt to connect to one address. */
public class ConnectAttemptStat extends StatFailure {
    private RaceStat raceStat;
    private String stage;

    public void setRaceStat(RaceStat raceStat) {
        this.raceStat = raceStat;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (stage != null) json.put("stage", stage);
        if (raceStat != null) json.put("race", raceStat.toJson());
        return json;
    }
}
