// Stand-in for the vendor okhttp fork's per-call statistics, which the fork keeps on its own call object (no
// registry serves the fork; a stock okhttp 3.12.13 call carries none): called members only. No call has a stat.
package app.core;

import com.heytap.nearx.taphttp.statitics.bean.CallStat;

import okhttp3.Call;

public final class CallStatProvider {
    private CallStatProvider() {
    }

    public static CallStat getCallStat(Call call) {
        return null;
    }
}
