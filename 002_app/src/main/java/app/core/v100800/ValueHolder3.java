/*
 * Holds a public enabled flag and a public Payload reference, both unset by default.
 */
package app.core.v100800;

public class ValueHolder3 {

    public boolean enabled;

    public Payload target;
}
