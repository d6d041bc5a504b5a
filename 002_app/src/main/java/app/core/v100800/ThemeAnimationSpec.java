/*
 * Declares no members of its own beyond those of ThemeBase.
 */
package app.core.v100800;

public final class ThemeAnimationSpec extends ThemeBase {
}
