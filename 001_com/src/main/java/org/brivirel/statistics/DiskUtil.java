/*
 * Reports storage sizes in bytes and turns a byte count into text. One method adds up every file
 * under the app's data directory. The others ask StatFs for the free space on the external files
 * directory, the data partition and the system root.
 */
package org.brivirel.statistics;

import android.os.Environment;
import android.os.StatFs;

import com.nearme.common.util.AppUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DiskUtil {

    /**
     * Walks the tree depth first and adds the length of each entry. A directory adds its own
     * length and then its contents. A null directory or an unreadable listing adds 0.
     */
    private static long browseFiles(File dir) {
        if (dir == null) {
            return 0;
        }
        long size = 0;
        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File file : fileList) {
            size += file.length();
            if (file.isDirectory()) {
                size += browseFiles(file);
            }
        }
        return size;
    }

    /**
     * Picks the largest unit the value reaches and prints two decimals. For example, 1536 becomes
     * 1.50 KB, while 512 stays "512 Bytes". Negative input also falls into the Bytes branch.
     */
    public static String formatSize(long size) {
        NumberFormat decimalFormat = new DecimalFormat("0.00");
        float fSize;
        if ((fSize = (float) size) < 1024) {
            return size + " Bytes";
        } else if (fSize < 1024 * 1024) {
            return decimalFormat.format(fSize / 1024) + " KB";
        } else if (fSize < 1024 * 1024 * 1024) {
            return decimalFormat.format(fSize / (float) (1024 * 1024)) + " MB";
        } else {
            return decimalFormat.format(fSize / (float) (1024 * 1024 * 1024)) + " GB";
        }
    }

    public static long getAppDataMemory() {
        // Taking the parent of the files directory makes the total cover the app's whole private
        // data root, not just files.
        File path = org.brivirel.runtime.Runtime.getInstance().getContext().getFilesDir().getParentFile();
        return browseFiles(path);
    }

    public static long getFreeExternalMemory() {
        File sdDir = AppUtil.getAppContext().getExternalFilesDir(null);
        // No external files directory, for example when shared storage is missing, counts as 0
        // free bytes.
        if (sdDir == null) {
            return 0;
        }
        return getFreeMemory(sdDir);
    }

    public static long getFreeInternalMemory() {
        File data = Environment.getDataDirectory();
        return getFreeMemory(data);
    }

    public static long getFreeMemory(File dir) {
        StatFs stat = new StatFs(dir.getAbsolutePath());
        // Free blocks times block size gives the free bytes; 1000 blocks of 4096 give 4096000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getFreeSystemMemory() {
        File root = Environment.getRootDirectory();
        return getFreeMemory(root);
    }

}
