/*
 * Abstract class that declares no fields or methods of its own.
 */
package app.core.v100800;

public abstract class EmptyBase {

}
