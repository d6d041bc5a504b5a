/*
 * Chains a directory-size check into a RateLimitRule, passing the next condition to the
 * superclass. isSatisfied counts the directory's entries and compares the count with minCount.
 */
package app.core;

import java.io.File;

public final class FileCountCondition extends RateLimitRule {
    public int minCount;
    public String directoryPath;
    @Override
    public final boolean isSatisfied() {
        int fileCount = countFiles(this.directoryPath);
        // With minCount 0 this is always true, since the count is never negative.
        return fileCount >= this.minCount;
    }
    public static int countFiles(String directoryPath) {
        int filelist = 0;

        try {
            File file = new File(directoryPath);
            if (!file.exists()) {
                return 0;
            }

            // File.list returns null when the path is not a directory, which throws here. That
            // case, like any other failure, is reported and counted as 0.
            filelist = file.list().length;
        } catch (Throwable e) {
            ErrorReporter2.report(e, "fus", "gfn");
        }

        return filelist;
    }

    public FileCountCondition(int minCount, String directoryPath, RateLimitRule nextCondition) {
        super(nextCondition);
        this.minCount = minCount;
        this.directoryPath = directoryPath;
    }
}
