/*
 * Value types that describe a local video source: which kind it is, which camera facing to use,
 * and the capture settings a caller fills in before the source is created and started.
 */
package com.oplus.ortc.engine.video;

import android.content.Intent;

public class OrtcVideoSource {

    /**
     * 允许本地视频源的类型
     */
    public enum Type {
        CAMERA,
        SCREEN,
        FILE
    }

    /**
     * 当前的摄像头设备类型
     */
    public enum CameraFacing {
        FRONT,
        BACK,
        EXTERNAL
    }

    /**
     * 视频源配置的属性
     */
    public static class Attributes {
        public CameraFacing mCameraFacing;
        public String mFilePath;
        public Intent mMediaProjectionIntent;
        public int mWidth;
        public int mHeight;
        public int mFrameRate;
    }
}
