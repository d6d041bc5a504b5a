/*
 * Declares an empty final class that holds no state and no behaviour.
 */
package app.core;

public final class ReservedConstants {

}
