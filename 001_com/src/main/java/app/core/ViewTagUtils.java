/*
 * Null-tolerant wrappers around keyed view tags. getViewTag returns null for a null view or any
 * thrown error, and setViewTag ignores a null view.
 */
package app.core;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class ViewTagUtils {
    public static <T> T getViewTag(View view, @IdRes int key) {
        T tag = null;
        try {
            if(view != null) {
            	// The generic cast is unchecked, so a type mismatch surfaces at the caller, not in
            	// this catch.
            	tag = (T) view.getTag(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return tag;
    }

    public static <T> void setViewTag(View view, @IdRes int key, @NonNull T t) {
        if (view != null) {
            view.setTag(key, t);
        }
    }
}
