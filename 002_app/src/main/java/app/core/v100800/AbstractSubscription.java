/*
 * Abstract subtype of TypeAdapter that declares no members or behavior.
 */
package app.core.v100800;

public abstract class AbstractSubscription extends TypeAdapter {
}
