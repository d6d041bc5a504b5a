package app.core;

import java.io.File;

/** Whether a downloaded split's md5 is the one the upgrade info gives (ReceiverPermissions). */
public class FileChecksum {
    public static boolean matchesMd5(File file, String md5) {
        return md5 != null && md5.equalsIgnoreCase(ContextHelper.getFileMd5(file));
    }
}
