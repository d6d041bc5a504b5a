package com.heytap.usercenter.accountsdk;

import android.content.Context;

/**
 * Settings the account SDK is started with: the context, the server environment, the host's
 * extension and the oversea flag. Made by {@link Builder}; {@link #newBuilder()} starts a builder
 * from an existing config so that one setting can be changed.
 */
public class AccountSDKConfig {

    public enum ENV {
        ENV_RELEASE,
        ENV_TEST_1,
        ENV_TEST_3,
        ENV_DEV,
        ENV_PRE
    }

    public final Context context;
    public final ENV env;
    public final AcExtension extension;
    public final Boolean isOverseaOp;

    private AccountSDKConfig(Builder builder) {
        this.context = builder.context;
        this.env = builder.env;
        this.extension = builder.extension;
        this.isOverseaOp = builder.isOverseaOp;
    }

    public Context getContext() {
        return context;
    }

    public ENV getEnv() {
        return env;
    }

    public AcExtension getExtension() {
        return extension;
    }

    public Boolean isOverseaOp() {
        return isOverseaOp;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.context = context;
        builder.env = env;
        builder.extension = extension;
        builder.isOverseaOp = isOverseaOp;
        return builder;
    }

    public static class Builder {
        private Context context;
        private ENV env = ENV.ENV_RELEASE;
        private AcExtension extension;
        private Boolean isOverseaOp;

        public Builder context(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder env(ENV env) {
            this.env = env;
            return this;
        }

        public Builder extension(AcExtension extension) {
            this.extension = extension;
            return this;
        }

        public Builder setOverseaOp(Boolean isOverseaOp) {
            this.isOverseaOp = isOverseaOp;
            return this;
        }

        public AccountSDKConfig create() {
            return new AccountSDKConfig(this);
        }
    }
}
