/*
 * Lazily walks one directory level. The first call to nextFile lists rootDir, and later calls
 * return its children one by one in listFiles order, then rootDir itself, then null. Children are
 * returned, not descended into. If listFiles returns null, the walker is marked finished and goes
 * straight to returning rootDir.
 */
package app.core.v100800;

import java.io.File;

public final class DirectoryWalker extends FileDataSource2 {

    public final DirectoryTree state;
    public File[] children;
    public int childIndex;
    public boolean finished;
    public boolean rootVisited;

    public DirectoryWalker(DirectoryTree directoryTree, File file) {
        super(file);
        NullChecks.checkParameter(file, "rootDir");
        this.state = directoryTree;
    }

    @Override
    public final File nextFile() {
        // Listing happens once, on the first call. finished prevents a second attempt after
        // listFiles has failed.
        if (!this.finished && this.children == null) {
            this.state.handler.getClass();
            File[] listFiles = this.rootDir.listFiles();
            this.children = listFiles;
            if (listFiles == null) {
                this.state.handler.getClass();
                this.finished = true;
            }
        }
        File[] fileArr = this.children;
        if (fileArr != null) {
            int i = this.childIndex;
            NullChecks.checkNotNull(fileArr);
            if (i < fileArr.length) {
                File[] fileArr2 = this.children;
                NullChecks.checkNotNull(fileArr2);
                int i2 = this.childIndex;
                this.childIndex = i2 + 1;
                return fileArr2[i2];
            }
        }
        // the directory itself comes after its children
        if (this.rootVisited) {
            this.state.handler.getClass();
            return null;
        }
        // For a directory holding a and b, the calls return a, b, the directory, and then null on
        // every later call.
        this.rootVisited = true;
        return this.rootDir;
    }
}
