/*
 * Zero-argument function type whose invoke returns an Object.
 */
package app.core.v100800;

public interface Function0 extends kotlin.Function {
    Object invoke();
}
