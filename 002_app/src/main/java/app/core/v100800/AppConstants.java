/*
 * Sets a zero default code and, when the class loads, builds a companion object and a compiled
 * name pattern once.
 */
package app.core.v100800;

import kotlin.text.Regex;

public abstract class AppConstants {

    public static final int defaultCode;

    static {
        defaultCode = 0;
        new AppConstantsCompanion(0);
        new Regex("^Nearx_[A-Za-z0-9_-]+@\\d+$");
    }

}
