/*
 * Single-method predicate that tests a String.
 */
package app.core.v100800;

public interface StringMatcher {
    boolean matches(String str);
}
