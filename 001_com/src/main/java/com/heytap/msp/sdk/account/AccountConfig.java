package com.heytap.msp.sdk.account;

import androidx.annotation.Keep;

import com.heytap.service.accountsdk.IStatistics;

/**
 * Account config instance
 */
@Keep
public class AccountConfig {
    public boolean isExp;

    public String country;

    public int env;

    public IStatistics statistics;

    public boolean isFromOp;

    public boolean useHeytapAccount;
    public AccountExtension extension;

    @Override
    public String toString() {
        return "AccountConfig{" +
                "isExp=" + isExp +
                ", country='" + country + '\'' +
                ", env=" + env +
                ", statistics=" + statistics +
                ", isFromOp=" + isFromOp +
                ", useHeytapAccount=" + useHeytapAccount +
                '}';
    }

    private AccountConfig(Builder builder) {
        this.isExp = builder.isExp;
        this.country = builder.country;
        this.env = builder.env;
        this.statistics = builder.statistics;
        this.isFromOp = builder.isFromOp;
        this.useHeytapAccount = builder.useHeytapAccount;
        this.extension = builder.extension;
    }

    public static class Builder {

        public boolean isExp;

        public String country;

        public int env;

        public IStatistics statistics;

        public boolean isFromOp;

        public boolean useHeytapAccount;
        public AccountExtension extension;

        /**
         * Set the isExp flag
         *
         * @param isExp - isExp flag
         * @return Builder
         */
        public Builder setIsExp(boolean isExp) {
            this.isExp = isExp;
            return this;
        }

        /**
         * Set default country information to request interface
         *
         * @param country - Param is country information
         * @return Builder
         */
        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        /**
         * Set the environment for requesting account interface
         *
         * @param env - environment
         * @return Builder
         */
        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        /**
         * Set external statistics listener interface
         *
         * @param statistics - Statistic listener interface
         * @return Builder
         */
        public Builder setStatistics(IStatistics statistics) {
            this.statistics = statistics;
            return this;
        }

        /**
         * Set the isFromOp flag
         *
         * @param fromOp - isFromOp flag
         * @return Builder
         */
        public Builder setIsFromOp(boolean fromOp) {
            this.isFromOp = fromOp;
            return this;
        }

        /**
         * Whether or not the account module uses heytap account
         *
         * @param useHeytapAccount - if true useHeytapAccount
         * @return Builder
         */
        public Builder setUseHeytapAccount(boolean useHeytapAccount) {
            this.useHeytapAccount = useHeytapAccount;
            return this;
        }

        public Builder setExtension(AccountExtension extension) {
            this.extension = extension;
            return this;
        }

        public AccountConfig build() {
            return new AccountConfig(this);
        }
    }
}
