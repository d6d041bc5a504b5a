/*
 * Bucket request whose bucket-name and credentials setters return this subclass instead of the
 * base type, so calls can be chained without a cast.
 */
package app.core;

import com.baidubce.auth.BceCredentials;
import com.baidubce.services.bos.model.GenericBucketRequest;

public class ChainedBuilder extends GenericBucketRequest {

    public ChainedBuilder(String url) {
        super(url);
    }

    @Override
    public ChainedBuilder withBucketName(String key) {
        setBucketName(key);
        return this;
    }

    @Override
    public ChainedBuilder withRequestCredentials(BceCredentials callback) {
        setRequestCredentials(callback);
        return this;
    }
}
