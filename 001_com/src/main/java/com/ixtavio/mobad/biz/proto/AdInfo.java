package com.ixtavio.mobad.biz.proto;

/**
 * An ad as the ad server hands it; here only whether it is exempt as installed but not activated
 * (1 exempt, 0 or unset not). The message's wire tags are not in the tree, so it is a plain value
 * holder: nothing decodes one from the server.
 */
public final class AdInfo {
    public final Integer installedExempt;

    public AdInfo(Integer installedExempt) {
        this.installedExempt = installedExempt;
    }
}
