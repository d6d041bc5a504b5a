/*
 * Exposes one shared a_2 event, built with argument 0, as a constant; the class cannot be
 * instantiated.
 */
package app.core.v100800;

public final class EventDefaults {
    public static final org.brivirel.event.a_2 DEFAULT_EVENT = new org.brivirel.event.a_2(0);

    private EventDefaults() {
    }
}
