/*
 * Declares an empty interface; implementing it requires no methods.
 */
package app.core;

public interface StubInterfaceFive {
}
