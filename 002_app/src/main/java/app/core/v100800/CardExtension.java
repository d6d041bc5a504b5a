/*
 * Card-specific extension type that adds no members to BaseExtension.
 */
package app.core.v100800;

public interface CardExtension extends BaseExtension {
}
