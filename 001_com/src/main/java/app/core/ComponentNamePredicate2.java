/*
 * A ComponentName predicate whose test returns whatever IntentSanitizer.Builder.d returns for the
 * name. The and, or and negate methods build composite predicates through PredicateUtils, with
 * this instance passed first.
 */
package app.core;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate2 implements Predicate<ComponentName> {

    @Override
    public Predicate<ComponentName> and(Predicate<? super ComponentName> other) {
        return PredicateUtils.and(this, other);
    }
    @Override
    public Predicate<ComponentName> negate() {
        return PredicateUtils.not(this);
    }
    @Override
    public Predicate<ComponentName> or(Predicate<? super ComponentName> other) {
        return PredicateUtils.or(this, other);
    }
    @Override
    public final boolean test(ComponentName componentName) {
        return IntentSanitizer.Builder.d(componentName);
    }
}
