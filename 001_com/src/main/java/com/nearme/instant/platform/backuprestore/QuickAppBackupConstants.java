/*
 * Defines the names and limits that the quick app backup and restore code shares. This covers the
 * backup folder and file names, the eight data folders copied per app, error message strings, the
 * numeric result codes, and size and time limits. formatCache turns a byte count into a readable
 * string.
 */
package com.nearme.instant.platform.backuprestore;

public class QuickAppBackupConstants {

    public static final int REPEAT_MAX = 2;

    public static final String BACKUP_FOLDER = "quickapp";

    public static final String BACKUP_FILE = "shortcut.json";

    public static final String MANIFEST_FILE = "manifest.json";

    public static final String TAG_FOLDER = "tag_folder";

    public static final String APP_CARD = "app_card";

    public static final String APP_DATABASE = "app_database";

    public static final String APP_PREF = "app_pref";

    public static final String APP_RESOURCE = "app_resource";

    public static final String APP_SIGNATURE = "app_signature";

    public static final String MMKV = "mmkv";

    public static final String SHARED_PREFS = "shared_prefs";

    public static final String DATABASES = "databases";

    /**
     * Eight folder names, which is why BACKUP_FOLDER_COUNT is 8.
     */
    public static final String[] FILES = {APP_CARD, APP_DATABASE, APP_PREF, APP_RESOURCE,
            APP_SIGNATURE, DATABASES, MMKV, SHARED_PREFS};

    /**
     * 不包括shortcut.json 和 manifest.json
     */
    public static final int BACKUP_FOLDER_COUNT = FILES.length;

    public static final String ERROR_NO_ENOUGH_DISK = "no enough disk";

    public static final String ERROR_UNSUPPORT_ENCODING = "unsupport encoding";

    public static final String ERROR_SHORTCUT_BACKUP = "shortcut backup error";

    public static final String ERROR_SHORTCUT_RESTORE = "shortcut backup error";

    public static final String ERROR_FILE_BACKUP = "file backup error";

    public static final String ERROR_FILE_RESTORE = "file restore error";

    public static final String ERROR_FILE_MANIFEST_RESTORE = "manifest file restore error";

    public static final String EVENT_ID = "eventId";

    public static final int TIMEOUT = 110 * 1000;

    /**
     * 1024 × 1024 × 1024 = 1,073,741,824, which is below Integer.MAX_VALUE, so the int does not
     * overflow.
     */
    public static final int SIZE_MAX_FILE = 1024 * 1024 * 1024;

    /**
     * Equals 3 × 1024 × 1024, on the same 1024-based scale as SIZE_MAX_FILE.
     */
    public static final int SIZE_SINGLE_DIR = 3145728;

    /**
     * 0 means success, 1xx are general failures, 2xx are backup failures and 3xx are restore
     * failures.
     */
    public interface CODE {
        int SUCCESS = 0;

        int FAIL_DEAULT = 100;
        int FAIL_UNSUPPORT = 101;
        int FAIL_NO_CACHE = 102;
        int FAIL_TIMEOUT = 103;
        int FAIL_CANCEL = 104;

        int FAIL_BACK_UP_IO = 200;
        int FAIL_BACK_UP_SHORTCUT = 201;
        /**
         * Codes 202 to 209 follow the order of FILES, so FILES[i] matches 202 + i. For example,
         * mmkv is FILES[6] and matches 208.
         */
        int FAIL_BACK_UP_app_card = 202;
        int FAIL_BACK_UP_app_database = 203;
        int FAIL_BACK_UP_app_pref = 204;
        int FAIL_BACK_UP_app_resource = 205;
        int FAIL_BACK_UP_app_signature = 206;
        int FAIL_BACK_UP_databases = 207;
        int FAIL_BACK_UP_mmkv = 208;
        int FAIL_BACK_UP_shared_prefs = 209;
        int FAIL_BACK_UP_manifest = 210;
        int FAIL_BACK_UP_SHORTCUT_NO_ENOUGH_DISK = 211;

        int FAIL_RESTORE_IO = 300;
        int FAIL_RESTORE_SHORTCUT = 301;
        /**
         * Same order as the backup codes: FILES[i] matches 302 + i.
         */
        int FAIL_RESTORE_app_card = 302;
        int FAIL_RESTORE_app_database = 303;
        int FAIL_RESTORE_app_pref = 304;
        int FAIL_RESTORE_app_resource = 305;
        int FAIL_RESTORE_app_signature = 306;
        int FAIL_RESTORE_databases = 307;
        int FAIL_RESTORE_mmkv = 308;
        int FAIL_RESTORE_shared_prefs = 309;
        int FAIL_RESTORE_manifest = 310;
    }

    /**
     * size must not be null, because it is unboxed for the comparison. String.format uses the
     * default locale, so the decimal separator can differ.
     */
    public static String formatCache(Long size) {
        if (size <= 0) {
            return "0 B";
        }

        // The unit is chosen by integer division. For 1,572,864: 1572864/1024/1024/1024 is 0,
        // 1572864/1024/1024 is 1, so the MB branch runs and gives 1572864f/1048576 = "1.5 MB".
        if (size / 1024 / 1024 / 1024 >= 1) {
            return String.format("%.1f GB", size.floatValue() / 1024 / 1024 / 1024);
        } else if (size / 1024 / 1024 >= 1) {
            return String.format("%.1f MB", size.floatValue() / 1024 / 1024);
        } else {
            // Anything under 1 MB ends up here, including sizes under 1 KB. For example, 512 gives
            // "0.5 KB".
            return String.format("%.1f KB", size.floatValue() / 1024);
        }
    }

}
