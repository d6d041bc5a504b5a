/*
 * Exposes a single RxJava CompletableSource through its source method.
 */
package app.core;

import io.reactivex.CompletableSource;

public interface HasSource {
   CompletableSource source();
}
