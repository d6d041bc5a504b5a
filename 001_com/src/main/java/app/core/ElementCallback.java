/*
 * Callback that receives one element of an AdItem subtype through dispatch.
 */
package app.core;

public interface ElementCallback<E extends AdItem> {
    void dispatch(E e);
}
