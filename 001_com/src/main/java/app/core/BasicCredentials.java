/*
 * Holds an access key id and secret key pair and returns them through the BceCredentials getters;
 * the constructor puts each value through a null check and an emptiness check before storing it.
 */
package app.core;

import android.annotation.SuppressLint;
import com.baidubce.auth.BceCredentials;

@SuppressLint("NewApi")
public class BasicCredentials implements BceCredentials {
    public final String accessKeyId;
    public final String secretKey;

    public BasicCredentials(String accessKeyId, String secretKey) {
        // The null check comes before the emptiness check because calling isEmpty on a null key
        // would fail with a NullPointerException instead of the intended message.
        Preconditions4.checkNotNull(accessKeyId, "accessKeyId should not be null.");
        Preconditions4.checkArgument(!accessKeyId.isEmpty(), "accessKeyId should not be empty.");
        Preconditions4.checkNotNull(secretKey, "secretKey should not be null.");
        Preconditions4.checkArgument(!secretKey.isEmpty(), "secretKey should not be empty.");
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }

    @Override
    public String getSecretKey() {
        return this.secretKey;
    }

    @Override
    public String getAccessKeyId() {
        return this.accessKeyId;
    }
}
