/*
 * A PeerManager that keeps a ResultSender and installs, as its listener, a PeerRegistrationHandler
 * built on this object.
 */
package app.core.v100800;

public final class SettingsHolder extends PeerManager {
    public static SettingsHolder instance;
    public final ResultSender cacheSource;

    public SettingsHolder(ResultSender cacheSource) {

        super();

        PeerRegistrationHandler settings = new PeerRegistrationHandler(this);

        this.cacheSource = cacheSource;

        // The listener is assigned under this object's monitor, so PeerManager code that
        // synchronizes on this sees the assignment.
        synchronized (this) {
            this.listener = settings;
        }
    }
}
