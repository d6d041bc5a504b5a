// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;

    public KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }
}
