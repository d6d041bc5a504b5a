/*
 * Glide transition that never animates. It is shared as one stateless instance for every resource
 * type, along with a factory that always hands out that instance.
 */
package app.core;

import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;

@SuppressWarnings("unused")
public class NoTransition<R> implements Transition<R> {
    public static final NoTransition<?> INSTANCE = new NoTransition<>();

    public static final TransitionFactory<?> FACTORY_INSTANCE = new NoTransition.NoTransitionFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> noTransition() {
        // The cast only retypes the shared instance, which keeps no value of type R.
        return (Transition<R>) INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> noTransitionFactory() {
        return (TransitionFactory<R>) FACTORY_INSTANCE;
    }

    @Override
    public boolean transition(R current, Transition.ViewAdapter adapter) {
        // Returning false tells Glide that the transition did not set the resource, so the target
        // sets it directly.
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return noTransition();
        }
    }
}
