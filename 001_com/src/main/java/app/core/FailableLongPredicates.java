package app.core;

import org.apache.commons.lang3.function.FailableLongPredicate;

/**
 * Body of the predicate that combines two long predicates.
 */
public final class FailableLongPredicates {

    // chosen here: "both" is read as FailableLongPredicate's and (the second is not tested once the first is false)
    public static boolean testBoth(FailableLongPredicate first, FailableLongPredicate second, long value) throws Throwable {
        return first.test(value) && second.test(value);
    }
}
