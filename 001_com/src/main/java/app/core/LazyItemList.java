package app.core;



import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A lazily computed list whose items come from compute.
 */
public final class LazyItemList extends LazyListBase {
    public LazyItemList(@NotNull TypeConstructor storageManager, @NotNull Function0<? extends List<? extends BaseListener>> compute) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(compute, "compute");
        super(storageManager, compute);
    }

    /**
     * Always reports non-empty, even when compute yields no items, so callers should not use this
     * to skip work.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
