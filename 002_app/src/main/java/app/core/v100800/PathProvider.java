/*
 * Extends NamedListener with a method that returns an android Path.
 */
package app.core.v100800;

import android.graphics.Path;

public interface PathProvider extends NamedListener {
    Path getPath();
}
