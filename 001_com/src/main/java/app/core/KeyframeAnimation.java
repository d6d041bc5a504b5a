/*
 * Abstract animation using T for both value types, passing keyframes straight to its superclass.
 */
package app.core;

import java.util.List;

public abstract class KeyframeAnimation<T> extends Animation2<T, T> {
    public KeyframeAnimation(List<? extends Keyframe<T>> list) {
        super(list);
    }
}
