/*
 * Final class with no fields, methods or declared constructors.
 */
package app.core.v100800;

public final class Placeholder2 {

}
