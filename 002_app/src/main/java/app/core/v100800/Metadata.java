/*
 * Extends ValueHolder3 with one mutable name string, null until assigned.
 */
package app.core.v100800;

public final class Metadata extends ValueHolder3 {
   public String name;
}
