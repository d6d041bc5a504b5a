/*
 * Holds fixed folder names as string constants, several starting with a dot; of these, the
 * download-cache helper reads only the APK download folder name.
 */
package com.ixtavio.cmn.media;

public final class CacheConstants {
	
    public static final String VIDEO_FILE_FOLDER_NAME = ".video";
    public static final String DOWNLOAD_MOB_AD_FOLFER_NAME = "mobad";
    /**
     * Names the APK download folder in the app's own storage and under the shared storage root.
     */
    public static final String DOWNLOAD_APK_FILE_FOLFER_NAME = "MobDownload";
    public static final String MATERIAL_FILE_FOLDER_NAME = ".material";
    public static final String MOB_AD_FILE_FOLDER_NAME = ".mob_ad";
    public static final String TMP_FILE_FOLDER_NAME = ".tmp";
    public static final String QE_ICON_FILE_FOLDER_NAME = ".qeicon";
    public static final String TBL_PLAYER_SO = ".tplay";
}
