/*
 * Abstract base combining the CardCallback and Delegate interfaces, adding no members.
 */
package app.core.v100800;

public abstract class AbstractDelegate implements CardCallback, Delegate {
}
