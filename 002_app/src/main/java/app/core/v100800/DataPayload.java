/*
 * Bean holding required metadata and a required data string.
 */
package app.core.v100800;

public final class DataPayload {
    @FieldRequired(required = true)
    public PayloadMetadata metadata;
    @FieldRequired(required = true)
    public String data;
}
