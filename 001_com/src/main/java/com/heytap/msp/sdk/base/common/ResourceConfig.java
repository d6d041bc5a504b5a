package com.heytap.msp.sdk.base.common;

/**
 * A business's own texts for the MSP app's install and retention dialogs.
 */
public class ResourceConfig {
    private String tipContent;
    private String retentionTitle;
    private String retentionContent;
    private String retentionConfirmText;
    private String retentionCancelText;

    public String getTipContent() {
        return tipContent;
    }

    public String getRetentionTitle() {
        return retentionTitle;
    }

    public String getRetentionContent() {
        return retentionContent;
    }

    public String getRetentionConfirmText() {
        return retentionConfirmText;
    }

    public String getRetentionCancelText() {
        return retentionCancelText;
    }
}
