/*
 * A listener type that adds nothing to BaseListener2 and only gives it another name.
 */
package app.core;

public interface ExtendedListener extends BaseListener2{
}
