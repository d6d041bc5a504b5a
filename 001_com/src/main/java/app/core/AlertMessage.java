/*
 * Models an alert made of a level, a message and a detail, with optional highlighting and a
 * callback. createError and createWarn fix the level to one of the two constants, while the public
 * constructor accepts any level string. Highlight holds a radius, a color and targets given as
 * view ids or View objects, built either directly or through its Builder.
 */
package app.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlertMessage {
    //警告提示
    public static final String LEVEL_WARN = "warn";
    //错误提示
    public static final String LEVEL_ERROR = "error";

    public String level;
    public String message;
    public String detail;

    /**
     * Listener kept in the callback field; this class only stores and returns it and never calls
     * onAlert.
     */
    public interface Callback2 {
        void onAlert(AlertMessage alertMessage);
    }

    public Highlight highlight;
    public Callback2 callback;

    public static AlertMessage createError(String err, String detail) {
        return new AlertMessage(LEVEL_ERROR, err, detail);
    }

    public static AlertMessage createWarn(String message, String detail) {
        return new AlertMessage(LEVEL_WARN, message, detail);
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public Callback2 getCallback() {
        return callback;
    }

    public String getLevel() {
        return level;
    }

    public String getDetail() {
        return detail;
    }

    public AlertMessage(String level, String message, String detail) {
        this.level = level;
        this.message = message;
        this.detail = detail;
    }

    /**
     * Equality looks only at level and detail, ignoring message, highlight and callback, so a warn
     * with detail "x" equals another warn with detail "x" even if their messages differ.
     * TextUtils.equals treats two null levels as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlertMessage that = (AlertMessage) o;
        return TextUtils.equals(level, that.level) &&
                Objects.equals(detail, that.detail);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal alerts always get equal hash
        // codes.
        return Objects.hash(level, detail);
    }

    public String getMessage() {
        return message;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public static class Highlight {
        public int radius;
        public List<Integer> ids;
        public List<View> views;
        public int color;

        public Highlight(int radius, List<Integer> ids, int color) {
            this.radius = radius;
            this.ids = ids;
            this.color = color;
        }

        private Highlight(Builder builder) {
            radius = builder.radius;
            ids = builder.ids;
            views = builder.views;
            color = builder.color;
        }

        public static final class Builder {
            private int radius;
            private List<Integer> ids;
            private List<View> views;
            /**
             * Default used when setColor is never called; radius defaults to 0 and both lists to
             * null.
             */
            private int color = Color.parseColor("#400000FF");

            public Builder setViews(List<View> views) {
                this.views = views;
                return this;
            }

            public Builder setColor(@ColorInt int color) {
                this.color = color;
                return this;
            }

            public Builder setRadius(int radius) {
                this.radius = radius;
                return this;
            }

            /**
             * Creates the list on first use; after setIds it appends to the list that was passed
             * in.
             */
            public Builder addId(int id) {
                if (this.ids == null) {
                    this.ids = new ArrayList<>();
                }

                this.ids.add(id);
                return this;
            }

            public Builder setIds(List<Integer> ids) {
                this.ids = ids;
                return this;
            }

            /**
             * The Highlight shares the builder's list objects rather than copying them.
             */
            public Highlight build() {
                return new Highlight(this);
            }
        }
    }
}
