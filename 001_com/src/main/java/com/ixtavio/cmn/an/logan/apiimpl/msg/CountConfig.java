/*
 * Immutable holder of a single count, set through Builder; if setCount is never called, the count
 * builds as 0.
 */
package com.ixtavio.cmn.an.logan.apiimpl.msg;

public class CountConfig {

    public final int count;

    private CountConfig(Builder builder) {
        this.count = Builder.getCount(builder);
    }

    public static class Builder {
        private int count;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * This static accessor lets the private constructor read the builder's private field.
         */
        private static int getCount(Builder builder) {
            return builder.count;
        }

        public CountConfig build() {
            return new CountConfig(this);
        }
    }
}
