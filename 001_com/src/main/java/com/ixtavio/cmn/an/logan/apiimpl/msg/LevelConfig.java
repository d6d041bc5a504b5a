/*
 * Immutable holder of a single level, set through Builder; if setLevel is never called, the level
 * builds as 0.
 */
package com.ixtavio.cmn.an.logan.apiimpl.msg;

public class LevelConfig {
    public final int level;

    private LevelConfig(Builder builder) {
        this.level = Builder.getLevel(builder);
    }

    public static class Builder {
        private int level;

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        /**
         * This static accessor gives the private constructor the builder's private field.
         */
        private static int getLevel(Builder builder) {
            return builder.level;
        }

        public LevelConfig build() {
            return new LevelConfig(this);
        }
    }
}
