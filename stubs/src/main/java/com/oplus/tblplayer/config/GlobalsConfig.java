// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer.config;

import android.content.Context;

import okhttp3.Call;

public final class GlobalsConfig {
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setOkhttpEnable(boolean enable) {
            return this;
        }

        public Builder setOkhttpCallFactory(Call.Factory factory) {
            return this;
        }

        public Builder setPreCacheEnable(boolean enable) {
            return this;
        }

        public Builder setPreCacheDir(String dir) {
            return this;
        }

        public GlobalsConfig build() {
            return new GlobalsConfig();
        }
    }
}
