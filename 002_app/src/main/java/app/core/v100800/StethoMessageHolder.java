/*
 * Holds one protocol message field that JSON mapping must find.
 */
package app.core.v100800;

public final class StethoMessageHolder {
    @JsonField(required = true)
    public com.facebook.stetho.inspector.protocol.module.a_2 message;
}
