package app.core;

import com.baidubce.auth.BceCredentials;

/**
 * A cloud-storage request builder that keeps the credentials (BceCredentials) it is given; OptionsBuilder narrows the
 * chained call to its own type.
 */
public class BaseBuilder {
    public BceCredentials viewBinder;

    public void setViewBinder(BceCredentials viewBinder) {
        this.viewBinder = viewBinder;
    }

    public BaseBuilder withViewBinder(BceCredentials viewBinder) {
        setViewBinder(viewBinder);
        return this;
    }
}
