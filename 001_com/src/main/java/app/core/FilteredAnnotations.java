package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotations view that exposes only the entries whose qualified name passes fqNameFilter.
 */
public final class FilteredAnnotations implements Annotations {

    @NotNull
    public final Annotations delegate;

    /**
     * When true, isEmpty reports the opposite of whether any entry passes the filter.
     */
    public final boolean invertEmptyCheck;

    @NotNull
    public final UnaryFunction<QualifiedName, Boolean> fqNameFilter;

    public FilteredAnnotations(@NotNull Annotations delegate, boolean invertEmptyCheck, @NotNull UnaryFunction<? super QualifiedName, Boolean> fqNameFilter) {
        ParamChecks.requireNonNull(delegate, "delegate");
        ParamChecks.requireNonNull(fqNameFilter, "fqNameFilter");
        this.delegate = delegate;
        this.invertEmptyCheck = invertEmptyCheck;
        this.fqNameFilter = (UnaryFunction<QualifiedName, Boolean>) fqNameFilter;
    }

    /**
     * Entries with a null annotation class never match.
     */
    public final boolean matchesFilter(BaseListener baseListener) {
        QualifiedName fqName = baseListener.getAnnotationClass();
        return fqName != null && this.fqNameFilter.invoke(fqName).booleanValue();
    }

    @Override // app.core.Annotations
    @Nullable
    public BaseListener c(@NotNull QualifiedName fqName) {
        ParamChecks.requireNonNull(fqName, "fqName");
        if (this.fqNameFilter.invoke(fqName).booleanValue()) {
            return this.delegate.c(fqName);
        }
        return null;
    }

    @Override // app.core.Annotations
    public boolean d(@NotNull QualifiedName fqName) {
        ParamChecks.requireNonNull(fqName, "fqName");
        if (this.fqNameFilter.invoke(fqName).booleanValue()) {
            return this.delegate.d(fqName);
        }
        return false;
    }

    /**
     * Stops at the first matching entry. A delegate that is an empty Collection is not iterated at
     * all.
     */
    @Override // app.core.Annotations
    public boolean isEmpty() {
        Iterable<BaseListener> iterable = this.delegate;
        boolean found = false;
        boolean anyMatches = false;
        // Only Collections can be checked for emptiness without iterating; any other Iterable
        // falls through to the loop.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator<BaseListener> it = iterable.iterator();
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

    @Override // java.lang.Iterable
    @NotNull
    public Iterator<BaseListener> iterator() {
        Annotations annotations = this.delegate;
        ArrayList arrayList = new ArrayList();
        for (BaseListener baseListener : annotations) {
            if (matchesFilter(baseListener)) {
                arrayList.add(baseListener);
            }
        }
        return arrayList.iterator();
    }

    public FilteredAnnotations(@NotNull Annotations delegate, @NotNull UnaryFunction<? super QualifiedName, Boolean> fqNameFilter) {
        this(delegate, false, fqNameFilter);
    }
}
