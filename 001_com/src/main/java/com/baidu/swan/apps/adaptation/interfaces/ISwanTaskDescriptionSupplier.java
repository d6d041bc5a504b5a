/*
 * Supplies the label, icon and primary color for the app's entry in the system recent-tasks list.
 * DEFAULT derives each of them from the launch info.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.performance.apis.thread.SwanThreadDispatch;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

/**
 * 该接口提供添加到系统Recent Tasks中时，task的label、icon、primaryColor三个属性对应的值
 * 可参考{@link android.app.ActivityManager.TaskDescription}
 */
public interface ISwanTaskDescriptionSupplier {
    /**
     * Ready-made implementation for hosts that need no custom values.
     */
    ISwanTaskDescriptionSupplier DEFAULT = new ISwanTaskDescriptionSupplier() {
        @Override
        public String supplyTaskLabel(SwanAppLaunchInfo<?> launchInfo) {
            return launchInfo.getAppTitle();
        }

        @Override
        public void supplyTaskIcon(final SwanAppLaunchInfo<?> info, final String callerContext,
                                   final TypedCallback<Bitmap> iconFetcher) {
            // The icon is loaded off the calling thread through SwanThreadDispatch, under the name
            // updateTaskDescription. The result therefore arrives later through iconFetcher rather
            // than as a return value.
            SwanThreadDispatch.get().dispatchThread(new Runnable() {
                @Override
                public void run() {
                    iconFetcher.onCallback(SwanAppUtils.getAppIconByFresco(info,
                            callerContext, true));
                }
            }, "updateTaskDescription", false);
        }

        @Override
        public int supplyTaskColorPrimary(@NonNull SwanAppLaunchInfo<?> launchInfo) {
            // The cast narrows the navigate-bar color to int, which drops any bits above the low
            // 32.
            return (int) launchInfo.getNavigateBarColor();
        }
    };

    String supplyTaskLabel(SwanAppLaunchInfo<?> launchInfo);

    /**
     * DEFAULT passes this string on to getAppIconByFresco as its caller context.
     */
    void supplyTaskIcon(SwanAppLaunchInfo<?> info, String resizeOptions, TypedCallback<Bitmap> iconFetcher);

    int supplyTaskColorPrimary(@NonNull SwanAppLaunchInfo<?> launchInfo);
}
