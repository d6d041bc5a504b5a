/*
 * Adapts a two-argument Function2 to java.util.function.BiFunction by forwarding both arguments
 * unchanged and casting the result to FrequencyBean.
 */
package app.core.v100800;

import java.util.function.BiFunction;

public final class BiFunctionAdapter implements BiFunction {
    public final Function2 function;

    public BiFunctionAdapter(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        Function2 function = this.function;
        Intrinsics.f(function, "$tmp0");
        return (FrequencyBean) function.invoke(p0, p1);
    }
}
