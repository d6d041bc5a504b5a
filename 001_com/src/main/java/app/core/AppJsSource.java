package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.core.v100800.InputSource;
import org.brivirel.runtime.resource.ResourceManagerFactory;

/**
 * A file of an installed web app's package (its app.js), read through the package's resources.
 */
public class AppJsSource implements InputSource {
    private final Context context;
    private final String pkg;
    private final String path;

    public AppJsSource(Context context, String pkg, String path) {
        this.context = context;
        this.pkg = pkg;
        this.path = path;
    }

    @Override
    public InputStream openStream() throws IOException {
        Uri uri = ResourceManagerFactory.getResourceManager(context, pkg).getResource(path);
        if (uri == null) {
            throw new FileNotFoundException(pkg + "/" + path);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }
}
