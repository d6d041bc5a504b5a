/*
 * Appends report values to per-name text files grouped into hourly folders under a static log
 * directory. onPair gets its target from logFileFor, which builds the hour folder through
 * ensureDirectory and creates the file when absent. setLogDirectory should run first, since every
 * path is built from logDirectory. Exceptions are printed and swallowed rather than passed to
 * callers.
 */
package app.core;

import com.nearme.common.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger implements ReportHandler {
    public static final String recordSeparator = "|..|";
    public static final String lineSeparator = "\r\n";
    public static File logDirectory;

    @Override
    public void onPair(String name, String value) {
        // Null or empty values write nothing.
        if (value == null || value.length() == 0) return;
        OutputStream out = null;
        try {
            // The stream opens in append mode; each record is the value's bytes in the platform
            // default charset, then the separator and CRLF.
            out = new BufferedOutputStream(new FileOutputStream(logFileFor(name), true));
            out.write(value.getBytes());
            out.write(recordSeparator.getBytes());
            out.write(lineSeparator.getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // One directory per hour, one file per name inside it.
    public final File logFileFor(String name) {
        // Example: a call at 14:05 resolves to a folder named with the date and hour 14 under
        // logDirectory, holding name.txt.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
        long now = System.currentTimeMillis();
        String dateDir = dateFormat.format(new Date(now));
        File parentDir = new File(logDirectory, dateDir);
        parentDir = ensureDirectory(parentDir);
        File file = new File(parentDir, name + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public final File ensureDirectory(File dir) {
        if (!dir.exists()) {
            try {
                // The parent is created before the directory itself, and the same File is returned
                // even if creation fails.
                FileUtil.createDir(dir.getParent());
                FileUtil.createDir(dir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dir;
    }

    public static void setLogDirectory(File dir) {
        // The field is set before creation is attempted, so it keeps the new directory even if
        // creating it fails; dir must be non-null.
        logDirectory = dir;
        if (!dir.exists()) {
            try {
                FileUtil.createDir(logDirectory.getParent());
                FileUtil.createDir(logDirectory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
