/*
 * Interface that extends ServiceBase2 and adds no methods of its own.
 */
package app.core;

public interface ServiceContract2 extends ServiceBase2 {
}
