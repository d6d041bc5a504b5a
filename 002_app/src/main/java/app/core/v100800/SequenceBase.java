/*
 * Open sequence subclass that adds no members of its own.
 */
package app.core.v100800;

public class SequenceBase extends kotlin.sequences.a_2 {
}
