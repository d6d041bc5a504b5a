package app.core;

/**
 * A MIME type, "type/subtype" (seamless' MimeType, renamed).
 */
public class ProtocolType {
    public final String type;
    public final String subtype;

    public ProtocolType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
