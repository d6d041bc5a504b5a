// Stand-in for the android-async-http (loopj) library relocated under
// com.nearme.instant.minigame.loopj: called members only.
package com.nearme.instant.minigame.loopj.android.http;

public interface Header {
    String getName();

    String getValue();
}
