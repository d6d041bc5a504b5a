/*
 * Abstract FileSource subtype that only hands its file to the superclass.
 */
package app.core.v100800;

import java.io.File;

public abstract class FileDataSource2 extends FileSource {

    public FileDataSource2(File file) {
        super(file);
    }
}
