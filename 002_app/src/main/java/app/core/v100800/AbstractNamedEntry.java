package app.core.v100800;

/**
 * Declares no members of its own; subclasses implement DataEntry.
 */
public abstract class AbstractNamedEntry implements DataEntry
{
}
