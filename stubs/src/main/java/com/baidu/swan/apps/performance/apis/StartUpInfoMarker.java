// Stand-in for com.baidu.swan.apps.performance.apis.StartUpInfoMarker of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. It marks startup paint times for Baidu's
// statistics service, absent here: each mark records nothing.
package com.baidu.swan.apps.performance.apis;

public final class StartUpInfoMarker {
    private static final StartUpInfoMarker INSTANCE = new StartUpInfoMarker();
    private final PaintMarker mLight = new PaintMarker();

    public static StartUpInfoMarker get() {
        return INSTANCE;
    }

    /** The light frame's paint marks. */
    public PaintMarker light() {
        return mLight;
    }

    public static final class PaintMarker {
        public void onFcp(long time) {
        }

        public void onFip(long time) {
        }

        public void onFmp(long time) {
        }

        public void onFtp(long time) {
        }
    }
}
