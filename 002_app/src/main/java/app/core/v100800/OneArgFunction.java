/*
 * Kotlin function type that takes one Object and returns an Object.
 */
package app.core.v100800;

public interface OneArgFunction extends kotlin.Function {
    Object invoke(Object obj);
}
