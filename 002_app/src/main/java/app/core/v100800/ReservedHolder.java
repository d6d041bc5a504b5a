/*
 * The constructor looks up "NetworkReport" in the shared registry and casts it, so an entry of
 * another type throws ClassCastException.
 */
package app.core.v100800;

public final class ReservedHolder {
    public ReservedHolder(int i) {
        this();
    }

    private ReservedHolder() {
        NetworkReportService reporter = (NetworkReportService) ServiceRegistry.INSTANCE.getService("NetworkReport");
    }
}
