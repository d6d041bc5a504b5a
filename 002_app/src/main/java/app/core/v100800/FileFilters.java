/*
 * FileFilter whose rule is chosen by type: 0 defers to the manifest check of
 * PluginFileHandlerCloudTask, 1 defers to UtilsKt.isFlockFile, 2 accepts directories whose names
 * fully match DIR_PATTERN, and any other value accepts regular files ending in .so.
 */
package app.core.v100800;

import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask;
import com.nearme.instant.xcard.UtilsKt;

import java.io.File;
import java.io.FileFilter;

public final class FileFilters implements FileFilter {

    public final int type;

    public FileFilters(final int type) {
        this.type = type;
    }

    @Override
    public final boolean accept(final File file) {
        switch (this.type) {
            case 0:
                return PluginFileHandlerCloudTask.isManifestFile(file);
            case 1:
                return UtilsKt.isFlockFile(file);
            case 2: {
                String rootName = DirectoryPatterns.ROOT_NAME;
                return file.isDirectory() && DirectoryPatterns.DIR_PATTERN.matcher(file.getName()).matches();
            }
            default:
                final String endsWith = ".so";
                // A null file is rejected, and a directory named x.so fails because isFile is
                // false.
                return ((file != null) && file.isFile()) && file.getName().endsWith(endsWith);
        }
    }
}
