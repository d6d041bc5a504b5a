/*
 * Listener-style predicate that accepts or rejects one int value.
 */
package app.core;

import java.util.EventListener;

public interface IntFilter extends EventListener {

    boolean test(int value);
}
