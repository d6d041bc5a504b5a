package app.core.v100800;

/**
 * Request parameters: requestId and timestamp are both marked required.
 */
public final class ReportRequest {
    @Param(required = true)
    public String requestId;
    @Param(required = true)
    public double timestamp;
}
