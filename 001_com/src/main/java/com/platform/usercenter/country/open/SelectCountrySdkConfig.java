/*
 * Carries the country selector's settings, built through a fluent Builder. create copies the
 * builder's five values into a new config, which offers only getters. Defaults are selection
 * closed, the runtime exp flag, region "CN", oversea mode off and a brand from the XOR8 provider.
 */
package com.platform.usercenter.country.open;

import android.text.TextUtils;

import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

/**
 * SDK配置
 *
 */
public final class SelectCountrySdkConfig {
    public static class Builder {
        private boolean isOpen = false;
        /**
         * Read when the Builder is created, so later changes to the runtime flag do not reach an
         * existing builder.
         */
        private boolean isExp = UCRuntimeEnvironment.sIsExp;
        /**
         * Computed once for each new Builder through the provider call.
         */
        private String mCurBrand = UCCommonXor8Provider.getNormalStrByDecryptXOR8("@mq|ix");
        private String mCurRegion = "CN";
        private boolean mIsOverseaOp = false;

        public Builder isOpen(boolean isOpen) {
            this.isOpen = isOpen;
            return this;
        }

        public Builder isExp(boolean isExp) {
            this.isExp = isExp;
            return this;
        }

        /**
         * A null or empty argument is ignored and the earlier value is kept.
         */
        public Builder curBrand(String curBrand) {
            if (!TextUtils.isEmpty(curBrand)) {
                mCurBrand = curBrand;
            }
            return this;
        }

        /**
         * A null or empty argument keeps the earlier region, "CN" unless it was set before.
         */
        public Builder curRegion(String curRegion) {
            if (!TextUtils.isEmpty(curRegion)) {
                mCurRegion = curRegion;
            }
            return this;
        }

        /**
         * Returns a new config on each call, so one builder can produce several configs.
         */
        public SelectCountrySdkConfig create() {
            return new SelectCountrySdkConfig(this);
        }

        public Builder isOverseaOp(boolean isOverseaOp) {
            this.mIsOverseaOp = isOverseaOp;
            return this;
        }
    }

    /**
     * 是否开启选号功能
     */
    private final boolean isOpen;
    /**
     * 与环境相关的 是否为预上线
     */
    private final boolean isExp;
    /**
     * 当前手机归属品牌
     */
    private final String mCurBrand;
    /**
     * 当前国家/大区
     */
    private String mCurRegion = "CN";

    /**
     * 是否是大海外版本，
     */
    private final boolean mIsOverseaOp ;

    private SelectCountrySdkConfig(Builder builder) {
        isOpen = builder.isOpen;
        isExp = builder.isExp;
        mCurBrand = builder.mCurBrand;
        mCurRegion = builder.mCurRegion;
        mIsOverseaOp = builder.mIsOverseaOp;
    }

    public String getCurBrand() {
        return mCurBrand;
    }

    public String getCurRegion() {
        return mCurRegion;
    }

    public boolean isExp() {
        return isExp;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isOverseaOp() {
        return mIsOverseaOp;
    }
}
