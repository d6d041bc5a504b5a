// Stand-in for the Lottie animation library relocated under com.ixtavio.airbnb.lottie:
// called members only.
package com.ixtavio.airbnb.lottie.animation.keyframe;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    private final List<AnimationListener> listeners = new ArrayList<>();

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }
}
