/*
 * Deprecated marker interface that adds nothing to Interceptor2.
 */
package app.core;

@Deprecated
public interface LegacyContract extends Interceptor2 {
}
