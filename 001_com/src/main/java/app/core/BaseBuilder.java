package app.core;

import com.baidubce.auth.BceCredentials;

/**
 * A cloud-storage request builder that keeps the credentials (BceCredentials) it is given; OptionsBuilder narrows the
 * chained call to its own type.
 */
public class BaseBuilder {
    public BceCredentials credentials;

    public void setRequestCredentials(BceCredentials credentials) {
        this.credentials = credentials;
    }

    public BaseBuilder withRequestCredentials(BceCredentials credentials) {
        setRequestCredentials(credentials);
        return this;
    }
}
