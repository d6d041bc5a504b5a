/*
 * Wraps another annotation set and exposes only the annotations whose fully qualified name passes
 * the supplied predicate. Lookups by name test the name before asking the delegate, so a rejected
 * name yields null or false without touching the delegate. Iteration and isEmpty walk the delegate
 * and test each descriptor through matchesFilter, which also rejects descriptors without a name.
 * The delegate, predicate and flag are fixed at construction.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilteredAnnotations implements Annotations {

    @NotNull
    public final Annotations delegate;

    public final boolean invertEmptyCheck;

    @NotNull
    public final Function1<FqName, Boolean> fqNameFilter;

    public FilteredAnnotations(@NotNull Annotations delegate, boolean invertEmptyCheck, @NotNull Function1<? super FqName, Boolean> fqNameFilter) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(fqNameFilter, "fqNameFilter");
        this.delegate = delegate;
        this.invertEmptyCheck = invertEmptyCheck;
        this.fqNameFilter = (Function1<FqName, Boolean>) fqNameFilter;
    }

    /**
     * Descriptors whose getFqName returns null count as non-matching, so the predicate is never
     * called with null.
     */
    public final boolean matchesFilter(AnnotationDescriptor baseListener) {
        FqName fqName = baseListener.getFqName();
        return fqName != null && this.fqNameFilter.invoke(fqName).booleanValue();
    }

    @Override // app.core.Annotations
    @Nullable
    public AnnotationDescriptor findAnnotation(@NotNull FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        if (this.fqNameFilter.invoke(fqName).booleanValue()) {
            return this.delegate.findAnnotation(fqName);
        }
        return null;
    }

    @Override // app.core.Annotations
    public boolean hasAnnotation(@NotNull FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        if (this.fqNameFilter.invoke(fqName).booleanValue()) {
            return this.delegate.hasAnnotation(fqName);
        }
        return false;
    }

    /**
     * Stops scanning at the first matching descriptor. When invertEmptyCheck is true, as the
     * two-argument constructor sets it, the result is true exactly when no descriptor passes the
     * filter; otherwise the sense is flipped.
     */
    @Override // app.core.Annotations
    public boolean isEmpty() {
        Iterable<AnnotationDescriptor> iterable = this.delegate;
        boolean found = false;
        boolean anyMatches = false;
        // A delegate that is an empty Collection skips iteration entirely and leaves anyMatches
        // false.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator<AnnotationDescriptor> it = iterable.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (matchesFilter(it.next())) {
                    found = true;
                    break;
                }
            }
            anyMatches = found;
        }
        if (this.invertEmptyCheck) {
            return !anyMatches;
        }
        return anyMatches;
    }

    /**
     * Builds a fresh filtered list on every call, so the iterator reflects the delegate at call
     * time, and removals through it change only that list, not the delegate.
     */
    @Override // java.lang.Iterable
    @NotNull
    public Iterator<AnnotationDescriptor> iterator() {
        Annotations annotations = this.delegate;
        ArrayList arrayList = new ArrayList();
        for (AnnotationDescriptor baseListener : annotations) {
            if (matchesFilter(baseListener)) {
                arrayList.add(baseListener);
            }
        }
        return arrayList.iterator();
    }

    /**
     * Defaults invertEmptyCheck to true.
     */
    public FilteredAnnotations(@NotNull Annotations delegate, @NotNull Function1<? super FqName, Boolean> fqNameFilter) {
        this(delegate, true, fqNameFilter);
    }
}
