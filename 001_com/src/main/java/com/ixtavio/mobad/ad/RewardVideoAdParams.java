/*
 * Immutable reward-video settings built through a builder; the only setting is the material fetch
 * timeout in milliseconds, which defaults to 5000.
 */
package com.ixtavio.mobad.ad;

public class RewardVideoAdParams {

    public final long fetchTimeout;
    public RewardVideoAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
    }

    /**
     * {@link RewardVideoAdParams} 的构造器
     */
    public static class Builder {
        private static final long DEFAULT_FETCH_TIMEOUT = 5 * 1000;
        private static final long MIX_FETCH_TIMEOUT = 1 * 1000;

        private long fetchTimeout = DEFAULT_FETCH_TIMEOUT;

        /**
         * 设置广告素材获取超时时间（此处时间不应小于 1S，小于时忽略）
         *
         * @param fetchTimeout 拉取素材最长时间
         */
        public Builder setFetchTimeout(long fetchTimeout) {
            // Values under 1000 are ignored, not clamped, so setFetchTimeout(500) keeps the
            // previous value, which is 5000 unless changed.
            if (fetchTimeout >= MIX_FETCH_TIMEOUT) {
                this.fetchTimeout = fetchTimeout;
            }
            return this;
        }


        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
