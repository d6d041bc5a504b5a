/*
 * A builder whose with-methods call the base setter and return this as a RequestBuilder, so calls
 * chain without casts, as in new RequestBuilder().withPrimaryText("a").withSecondaryText("b"). The
 * two-string constructor passes its arguments to the base unchanged.
 */
package app.core;

import com.baidubce.auth.BceCredentials;

public class RequestBuilder extends RequestBuilderBase {
    @Override // app.core.RequestBuilderBase
    public RequestBuilder withRequestCredentials(BceCredentials credentials) {
        setRequestCredentials(credentials);
        return this;
    }

    @Override // app.core.RequestBuilderBase
    public RequestBuilder withPrimaryText(String text) {
        setPrimaryText(text);
        return this;
    }

    @Override // app.core.RequestBuilderBase
    public RequestBuilder withSecondaryText(String text) {
        setSecondaryText(text);
        return this;
    }

    public RequestBuilder() {
    }

    public RequestBuilder(String first, String second) {
        super(first, second);
    }
}
