/*
 * Adapts Collections.sort to an RxJava Function: apply sorts the given list in place with the
 * stored comparator and returns that same list instance.
 */
package app.core;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.functions.Function;

public final class SortOperator<T> implements Function<List<T>,List<T>> {

   public final Comparator<? super T> comparator;

   public SortOperator(final Comparator<? super T> comparator) {
       this.comparator = comparator;
   }

   @Override
   public List<T> apply(List<T> values) throws Exception {
       Collections.sort(values,this.comparator);

       return values;
   }
}
