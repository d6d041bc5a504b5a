// Stand-in for com.baidu.swan.game.ad.statistics.AlsSender of Baidu's swan game ad SDK (no registry
// serves it): called members only. Reports an ad's play events to the ad service's log server,
// which is absent here: nothing is sent.
package com.baidu.swan.game.ad.statistics;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class AlsSender {
    public AlsSender(Context context, List<String> monitorUrls) {
    }

    public void sendAls(String action, Map<String, String> params) {
    }
}
