package app.core.v100800;

/**
 * Network report service that ReservedHolder looks up in the ServiceRegistry under "NetworkReport"; no members of it
 * are used.
 */
public interface NetworkReportService {
}
