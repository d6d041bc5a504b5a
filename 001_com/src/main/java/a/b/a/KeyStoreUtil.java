/*
 * Declares an empty public class with no fields or methods.
 */
package a.b.a;

public class KeyStoreUtil {
}
