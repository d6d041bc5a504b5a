/*
 * Holds an immutable Context and a showOPLogin flag for account requests. It is built either
 * directly through the two-argument constructor or through the mutable Builder, which copies its
 * fields into a new request on build().
 */
package com.heytap.msp.account.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * 帐号模块Request
 */
public class AccountRequest implements Serializable {
    /**
     * The field is transient because a Context cannot be serialized; after Java deserialization a
     * transient field takes its default value, so getActivity returns null.
     */
    private final transient Context activity;
    private final boolean showOPLogin;

    public AccountRequest(Context activity, boolean showOPLogin) {
        this.activity = activity;
        this.showOPLogin = showOPLogin;
    }

    /**
     * Fields left unset on the builder arrive here as null and false.
     */
    public AccountRequest(Builder builder) {
        this.activity = Builder.readActivity(builder);
        this.showOPLogin = Builder.readShowOPLogin(builder);
    }

    public Context getActivity() {
        return this.activity;
    }

    public boolean isShowOPLogin() {
        return this.showOPLogin;
    }


    /**
     * The setters return this so they can be chained. Each build() call takes a fresh snapshot, so
     * changing the builder afterwards does not affect requests already built.
     */
    public static class Builder {
        public Context activity;

        public boolean showOPLogin;

        public static Context readActivity(Builder builder) {
            return builder.activity;
        }

        public static boolean readShowOPLogin(Builder builder) {
            return builder.showOPLogin;
        }

        public AccountRequest build() {
            return new AccountRequest(this);
        }


        public Builder setActivity(Context activity) {
            this.activity = activity;
            return this;
        }


        public Builder setShowOPLogin(boolean showOPLogin) {
            this.showOPLogin = showOPLogin;
            return this;
        }
    }

}
