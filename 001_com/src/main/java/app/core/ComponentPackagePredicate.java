/*
 * Predicate that accepts a ComponentName only when its package name equals the stored one exactly,
 * case included; and, negate and or delegate to PredicateUtils to build combined predicates.
 */
package app.core;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final class ComponentPackagePredicate implements Predicate<ComponentName> {
    public final String packageName;

    public ComponentPackagePredicate(String packageName) {
        this.packageName = packageName;
    }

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
        // IntentSanitizer.Builder.allowComponentWithPackage's test; androidx keeps that lambda private.
        return this.packageName.equals(componentName.getPackageName());
    }
}
