// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer;

import android.content.Context;

import com.oplus.tblplayer.config.GlobalsConfig;
import com.oplus.tblplayer.config.PlayerConfiguration;

public final class TBLPlayerManager {
    private TBLPlayerManager() {
    }

    public static void initGlobals(Context context, GlobalsConfig config) {
    }

    public static IMediaPlayer createPlayer(Context context, PlayerConfiguration configuration) {
        return new TBLExoPlayer();
    }
}
