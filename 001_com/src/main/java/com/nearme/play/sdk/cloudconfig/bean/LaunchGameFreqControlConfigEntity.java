/*
 * Holds seven string settings under FieldIndex 1 to 7, each defaulting to empty rather than null.
 */
package com.nearme.play.sdk.cloudconfig.bean;

import androidx.annotation.Keep;

import com.heytap.nearx.tangramconfig.anotation.FieldIndex;

@Keep
public class LaunchGameFreqControlConfigEntity {
    @FieldIndex(index = 1)
    public String launchGamePackageBL = "";

    /**
     * The interval and the duration are held as strings, so whatever reads them must parse the
     * text and handle the empty default.
     */
    @FieldIndex(index = 2)
    public String adjacentLaunchInterval = "";

    @FieldIndex(index = 3)
    public String blockLaunchDuration = "";

    @FieldIndex(index = 4)
    public String callingPackageBL = "";

    @FieldIndex(index = 5)
    public String callingPackageWL = "";

    @FieldIndex(index = 6)
    public String gamePackageBL = "";

    @FieldIndex(index = 7)
    public String gamePackageWL = "";
}
