package app.core.v100800;

import app.runtime.shared.v100800.ResourceRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.common.utils.FileUtils;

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

    /** The text of the requested file of the installed package; null when it isn't there or can't be read. */
    public String load(ResourceRequest request) {
        File file = new File(ApplicationContext.getResourceDir(request.context, request.pkg), request.uri);
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileUtils.readFileAsString(file.getPath());
        } catch (IOException e) {
            Logger2.error("ResourceLoader", "load " + file + " failed", e);
            return null;
        }
    }
}
