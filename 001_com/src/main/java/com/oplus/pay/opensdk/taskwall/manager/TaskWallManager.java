/*
 * Keeps the task wall settings in static fields for the whole process. configTaskWallUrl sets the
 * URL, and configure sets the key and secret together. The setters are synchronized but the
 * getters are not, and each getter returns null until its setter has run.
 */
package com.oplus.pay.opensdk.taskwall.manager;

public class TaskWallManager {
    private static String mTaskWallUrl;

    private static String mCustomKey;

    private static String mCustomSecret;

    /**
     * 配置环境
     *
     */
    synchronized public static void configTaskWallUrl(String url){
        TaskWallManager.mTaskWallUrl = url;
    }

    synchronized public static void configure(String key, String Secret){
        // Both values are checked before either field is written, so a rejected call leaves any
        // earlier key and secret as they were.
        if (key == null || key.isEmpty() || Secret == null || Secret.isEmpty()) {
            throw new IllegalArgumentException("Key and secret must not be blank");
        }
        TaskWallManager.mCustomKey = key;
        TaskWallManager.mCustomSecret = Secret;
    }


    public static String getKey(){
        return mCustomKey ;
    }
    public static String getSecret(){
        return mCustomSecret ;
    }
    public static String getTaskWallUrl() { return mTaskWallUrl; }
}
