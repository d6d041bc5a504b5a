/*
 * Open subclass of kotlin.text.StringsBase that adds no members.
 */
package app.core.v100800;

public class TextHelper extends kotlin.text.StringsBase {
}
