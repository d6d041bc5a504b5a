package app.core.v100800;

import java.util.regex.Pattern;

/**
 * The content types a network reply is kept as text for (not saved as a file), and the Content-Disposition file name
 * pattern: the values app.core.NetworkProvider2's LocalNetworkProvider uses.
 */
public final class ContentTypes {
    public static final String[] binaryTypes = {"application/json", "application/javascript", "application/xml"};
    public static final Pattern contentDispositionPattern =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    private ContentTypes() {
    }
}
