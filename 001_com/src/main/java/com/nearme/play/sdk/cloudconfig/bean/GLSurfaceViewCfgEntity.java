/*
 * Holds seven rendering-surface settings under FieldIndex 1 to 7: a waiting time of 5000, an
 * OS-version string, and five flags, of which only virtualSurfaceEnabled starts true.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class GLSurfaceViewCfgEntity {
    @FieldIndex(index = 1)
    public int waitingTime = 5000;

    /**
     * Kept as text rather than a number, with the word all as its default.
     */
    @FieldIndex(index = 2)
    public String enableOSVersion = "all";

    @FieldIndex(index = 3)
    public boolean virtualSurfaceEnabled = true;

    @FieldIndex(index = 4)
    public boolean isGLPauseEnabled = false;

    @FieldIndex(index = 5)
    public boolean surfaceCreatedWaitEnabled = false;

    @FieldIndex(index = 6)
    public boolean surfaceDestroyedWaitEnabled = false;

    @FieldIndex(index = 7)
    public boolean windowResizeWaitEnabled = false;
}
