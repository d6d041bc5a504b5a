package com.nearme.instant.game.cvface;

import android.hardware.Camera;
import java.util.List;

public class CVFaceConfig {
    public static Camera.Size cameraPreviewSize;
    public static List<Camera.Size> supportPreviewSize;
}
