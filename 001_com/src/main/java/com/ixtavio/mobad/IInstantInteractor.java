package com.ixtavio.mobad;

import android.content.Context;

/**.
 * 应用微游戏交互类
 */
public interface IInstantInteractor {

    /**
     * Result callback used by both prepare and execute; errCode and msg describe the failure.
     */
    public interface Callback {
        void onSucc();

        void onFail(int errCode, String msg);
    }

    /**
     * 应用启动前期的处理操作
     * @param context
     * @param pkgName 准备启动安装的包名
     * @param cb 结果回调
     * @param launchBuleData
     * @param openData 含启动必要参数的数据，可有启动app/game统计的参数拼接
     */
    void prepare(Context context, String pkgName, Callback cb, String launchBuleData, String openData);

    /**
     * 应用启动，目前适用与指定包名解决
     * @param context
     * @param pkgName 准备启动安装的包名
     * @param cb 结果回调
     * @param launchBuleData
     * @param openData 含启动必要参数的数据，可有启动app/game统计的参数拼接
     */
    void execute(Context context, String pkgName, Callback cb, String launchBuleData, String openData);

    /**
     * 获取移动中枢版本
     *
     * @param context
     * @return 版本号
     */
    String getPlatformVersionName(Context context);

    /**
     * 获取小游戏平台版本
     *
     * @param context
     * @return 版本号
     */
    String getXgamePlatformVersionName(Context context);
}
