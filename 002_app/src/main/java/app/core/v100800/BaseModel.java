/*
 * Abstract base class with no members or behavior of its own.
 */
package app.core.v100800;

public abstract class BaseModel {
}
