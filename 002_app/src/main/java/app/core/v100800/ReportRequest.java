/*
 * Data holder with two fields, both marked required through FieldRequired.
 */
package app.core.v100800;

public final class ReportRequest {
    @FieldRequired(required = true)
    public String requestId;
    @FieldRequired(required = true)
    public double timestamp;
}
