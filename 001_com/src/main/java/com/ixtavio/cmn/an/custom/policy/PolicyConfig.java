package com.ixtavio.cmn.an.custom.policy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 定制策略: which user data (by key) the SDK may read; a key left out may be read.
 */
public final class PolicyConfig {

    private final Map<String, Boolean> mCanReadUserDataMap;

    private PolicyConfig(Builder builder) {
        mCanReadUserDataMap = Collections.unmodifiableMap(new HashMap<>(builder.mCanReadUserDataMap));
    }

    public static final class Builder {
        private Map<String, Boolean> mCanReadUserDataMap = new HashMap<>();

        public Builder setCanReadUserDataMap(Map<String, Boolean> canReadUserDataMap) {
            mCanReadUserDataMap = canReadUserDataMap == null ? new HashMap<String, Boolean>() : canReadUserDataMap;
            return this;
        }

        public PolicyConfig build() {
            return new PolicyConfig(this);
        }
    }
}
