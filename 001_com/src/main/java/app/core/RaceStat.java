package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/** A QUIC/TCP connection race: who won and how each side went. */
public class RaceStat extends StatFailure {
    private String winner;
    private QuicStat2 quicStat;
    private TcpStat tcpStat;

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getWinner() {
        return winner;
    }

    public void setQuicStat(QuicStat2 quicStat) {
        this.quicStat = quicStat;
    }

    public QuicStat2 getQuicStat() {
        return quicStat;
    }

    public void setTcpStat(TcpStat tcpStat) {
        this.tcpStat = tcpStat;
    }

    public TcpStat getTcpStat() {
        return tcpStat;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (winner != null) json.put("winner", winner);
        if (quicStat != null) json.put("quic", quicStat.toJson());
        if (tcpStat != null) json.put("tcp", tcpStat.toJson());
        return json;
    }
}
