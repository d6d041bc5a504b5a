// Stand-in for com.baidu.webkit.engine.ZeusEngineRetrieval of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. Finds the engines on this device: the built-in one
// first (the version ZeusLauncher checks as the global one), then each installed engine whose
// directory holds a readable "version" file, oldest first.
package com.baidu.webkit.engine;

import android.content.Context;

import com.baidu.webkit.internal.utils.EventRecorder;
import com.baidu.webkit.sdk.BuildVersion;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public final class ZeusEngineRetrieval {
    private static final String BUILT_IN_VERSION = "10.51.2.12";

    private ZeusEngineRetrieval() {
    }

    /** The sub-directories of the engines directory, or null when it does not exist. */
    public static File[] retrieveExternalEngineDirs(String enginesDir) {
        if (enginesDir == null) {
            return null;
        }
        return new File(enginesDir).listFiles(File::isDirectory);
    }

    public static ZeusEngineList retrieve(Context context) {
        Version builtIn = new Version(BUILT_IN_VERSION);
        ZeusEngineList list = new ZeusEngineList(builtIn.business);
        list.push(new ZeusEngineInfo(ZeusEngineInfo.ZeusEngineType.BUILD_IN, builtIn,
                new Version(BuildVersion.sdkVersion()), null));

        File[] dirs = retrieveExternalEngineDirs(new ZeusEngineInstaller(context).getZeusEnginesDir());
        if (dirs == null) {
            return list;
        }
        List<ZeusEngineInfo> found = new ArrayList<>();
        for (File dir : dirs) {
            try {
                EventRecorder recorder = new EventRecorder();
                recorder.read(new FileInputStream(new File(dir, "version")));
                if (recorder.zeusVersion != null && recorder.minSdkVersion != null) {
                    found.add(new ZeusEngineInfo(ZeusEngineInfo.ZeusEngineType.EXTERNAL,
                            recorder.zeusVersion, recorder.minSdkVersion,
                            dir.getAbsolutePath() + File.separator));
                }
            } catch (Exception ignored) {
                // a directory without a readable version file is no engine
            }
        }
        found.sort((a, b) -> a.zeusVersion.compare(b.zeusVersion));
        for (ZeusEngineInfo engine : found) {
            list.push(engine);
        }
        return list;
    }
}
