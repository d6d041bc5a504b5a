/*
 * Abstract subclass of ViewModelBase that adds no members of its own.
 */
package app.core.v100800;

public abstract class BaseTask2 extends ViewModelBase {
}
