/*
 * Lazily created singleton. getInstance is synchronized, so concurrent first calls create only one
 * instance.
 */
package app.core.v100800;

public final class SharedInstance2 implements SharedComponent {
    public static SharedInstance2 instance;

    private SharedInstance2() {
    }

    public static synchronized SharedInstance2 getInstance() {
        if (instance == null) {
            instance = new SharedInstance2();
        }
        return instance;
    }
}
