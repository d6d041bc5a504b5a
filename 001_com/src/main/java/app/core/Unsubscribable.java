/*
 * Declares two methods: one to unsubscribe and one reporting whether that already happened.
 */
package app.core;

public interface Unsubscribable {
    void unsubscribe();

    boolean isUnsubscribed();
}
