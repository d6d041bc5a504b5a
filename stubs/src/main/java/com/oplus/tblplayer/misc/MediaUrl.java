// Stand-in for the TBL media player SDK (com.oplus.tblplayer, a vendor player engine not on Maven Central): called members only; no engine, so nothing plays.
package com.oplus.tblplayer.misc;

import android.net.Uri;

public final class MediaUrl {
    public static final class Builder {
        public Builder(Uri uri) {
        }

        public Builder setLoopCount(int count) {
            return this;
        }

        public MediaUrl build() {
            return new MediaUrl();
        }
    }
}
