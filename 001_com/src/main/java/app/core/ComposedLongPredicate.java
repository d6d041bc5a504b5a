/*
 * Long predicate whose test passes the value and both stored predicates to
 * FailableLongPredicates.testBoth, so the way the two results are combined, and any Throwable
 * either raises, is decided there.
 */
package app.core;

import org.apache.commons.lang3.function.FailableLongPredicate;

/**
 * Predicate that combines two long predicates.
 */
public final class ComposedLongPredicate implements FailableLongPredicate {
    /**
     * Both predicates are passed to testBoth in this order on every call; neither is checked for
     * null here.
     */
    public final FailableLongPredicate firstPredicate;
    public final FailableLongPredicate secondPredicate;

    public ComposedLongPredicate(FailableLongPredicate firstPredicate, FailableLongPredicate secondPredicate) {
        this.firstPredicate = firstPredicate;
        this.secondPredicate = secondPredicate;
    }

    @Override
    public final boolean test(long value) throws Throwable {
        return FailableLongPredicates.testBoth(firstPredicate, secondPredicate, value);
    }
}
