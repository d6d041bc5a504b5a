/*
 * Holds one InspectorImpl, created when the class is first loaded and replaceable through the
 * public field.
 */
package app.core.v100800;

import org.brivirel.inspector.InspectorImpl;

public final class InspectorHolder {
    public static InspectorImpl instance;

    private InspectorHolder() {
    }

    static {
        instance = new InspectorImpl();
    }
}
