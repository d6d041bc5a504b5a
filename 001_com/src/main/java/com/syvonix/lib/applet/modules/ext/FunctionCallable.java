/*
 * Adapts a Kotlin Function0 to a raw Callable, so call returns whatever the function returns.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.Callable;

final class FunctionCallable implements Callable {

    private final Function0 function;

    public FunctionCallable(Function0 function) {
        this.function = function;
    }

    @Override
    public final Object call() {
        return function.invoke();
    }
}
