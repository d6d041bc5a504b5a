/*
 * Immutable log record built through Builder. It carries a tag, content, an optional throwable, a
 * level, timing, a thread name and a group. Unset builder fields give level 0, an empty thread
 * name, timestamp and duration 0, and group 1, while tag, content and throwable stay null.
 */
package com.ixtavio.cmn.an.logan.apiimpl.msg;

public class LogMessage {
    /**
     * Both writers in this package drop a message whose tag or content is null.
     */
    public final String tag;
    /**
     * Content may be any object; the writers pass the whole message to LogHelper.format to turn it
     * into text.
     */
    public final Object content;
    public final Throwable throwable;
    /**
     * The writers map priorities 1 to 5 to verbose through error; any other value, including the
     * unset 0, prints nothing.
     */
    public final int level;

    public final long duration;
    public final long timestamp;
    public final String threadName;
    public final int group;

    /**
     * Copies each builder field through the builder's static getters, so changes made to the
     * builder afterwards do not alter this message.
     */
    private LogMessage(Builder builder) {
        this.tag = Builder.getTag(builder);
        this.content = Builder.getContent(builder);
        this.throwable = Builder.getThrowable(builder);
        this.level = Builder.getLevel(builder);
        this.timestamp = Builder.getTimestamp(builder);
        this.threadName = Builder.getThreadName(builder);
        this.duration = Builder.getDuration(builder);
        this.group = Builder.getGroup(builder);
    }

    public static class Builder {
        private String tag;
        private Object content;
        private String threadName = "";
        private Throwable throwable;
        private int level;
        private long timestamp = 0;
        private long duration = 0;
        private int group = 1;

        private static long getDuration(Builder builder) {
            return builder.duration;
        }

        private static Throwable getThrowable(Builder builder) {
            return builder.throwable;
        }

        private static int getLevel(Builder builder) {
            return builder.level;
        }

        private static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        private static String getThreadName(Builder builder) {
            return builder.threadName;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setGroup(int group) {
            this.group = group;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setContent(Object content) {
            this.content = content;
            return this;
        }

        public Builder setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }

        private static Object getContent(Builder builder) {
            return builder.content;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        private static String getTag(Builder builder) {
            return builder.tag;
        }

        /**
         * A builder can be reused, and each build takes a snapshot of its fields at that moment.
         */
        public LogMessage build() {
            return new LogMessage(this);
        }

        private static int getGroup(Builder builder) {
            return builder.group;
        }
    }
}
