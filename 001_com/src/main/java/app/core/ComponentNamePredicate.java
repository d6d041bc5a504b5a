/*
 * Predicate on ComponentName whose test delegates to IntentSanitizer.Builder.o. The and, negate
 * and or methods build combined predicates through PredicateUtils, with this predicate as the left
 * operand.
 */
package app.core;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate<ComponentName> {

    @Override
    public final boolean test(ComponentName componentName) {
        // The result is whatever the static o returns for this name; this method does no null
        // check of its own.
        return IntentSanitizer.Builder.o(componentName);
    }

    @Override
    public /* synthetic */ Predicate<ComponentName> and(Predicate<? super ComponentName> predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public /* synthetic */ Predicate<ComponentName> negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public /* synthetic */ Predicate<ComponentName> or(Predicate<? super ComponentName> predicate) {
        return PredicateUtils.or(this, predicate);
    }
}
