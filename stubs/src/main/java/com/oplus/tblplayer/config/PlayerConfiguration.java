// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer.config;

public final class PlayerConfiguration {
    public static final class Builder {
        public Builder setRendererMode(int mode) {
            return this;
        }

        public Builder setExtractorMode(int mode) {
            return this;
        }

        public PlayerConfiguration build() {
            return new PlayerConfiguration();
        }
    }
}
