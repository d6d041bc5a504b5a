package app.core;

import com.baidubce.auth.BceCredentials;

/**
 * A cloud-storage request builder that keeps its credentials (BceCredentials) and a primary and a secondary text;
 * RequestBuilder narrows the chained calls to its own type.
 */
public class RequestBuilderBase {
    public BceCredentials credentials;
    public String primaryText;
    public String secondaryText;

    public RequestBuilderBase() {
    }

    public RequestBuilderBase(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public void setRequestCredentials(BceCredentials credentials) {
        this.credentials = credentials;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public RequestBuilderBase withRequestCredentials(BceCredentials credentials) {
        setRequestCredentials(credentials);
        return this;
    }

    public RequestBuilderBase withPrimaryText(String text) {
        setPrimaryText(text);
        return this;
    }

    public RequestBuilderBase withSecondaryText(String text) {
        setSecondaryText(text);
        return this;
    }
}
