package app.core.v100800;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads the card runtime's resources as text. */
public final class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    /** The asset's text; null when it can't be read. */
    public String read(AssetResource resource) {
        if (resource.context == null) {
            return null;
        }
        try (InputStream in = resource.context.getAssets().open(resource.path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.error("ResourceLoader", "read " + resource.path + " failed", e);
            return null;
        }
    }
}
