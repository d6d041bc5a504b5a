/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package app.core;

final public class ConstantsHolder6 {
}
