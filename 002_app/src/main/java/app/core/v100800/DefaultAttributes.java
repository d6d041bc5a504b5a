/*
 * Concrete TextHelper subclass that adds nothing and inherits all its behaviour.
 */
package app.core.v100800;

public class DefaultAttributes extends TextHelper {
}
