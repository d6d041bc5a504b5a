/*
 * Overrides withRequestCredentials to return OptionsBuilder, so chained calls keep this type.
 */
package app.core;

import com.baidubce.auth.BceCredentials;

public class OptionsBuilder extends BaseBuilder {
    @Override
    public OptionsBuilder withRequestCredentials(BceCredentials credentials) {
        setRequestCredentials(credentials);
        return this;
    }
}
