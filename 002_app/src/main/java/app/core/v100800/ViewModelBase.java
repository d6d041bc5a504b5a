package app.core.v100800;

/**
 * Base of BaseTask2; it uses no members of it.
 */
public abstract class ViewModelBase {
}
