/*
 * Intent action strings and extra key names used to install plugins, start their activities and
 * announce newly installed ones. Values are matched as exact strings, so sender and receiver must
 * use the same constant. Editing a value breaks the exchange with any component built against the
 * old text.
 */
package app.core;

public class PluginConstants {

    /**
     * 新插件已安装时发送的广播的Action
     */
    public static final String ACTION_NEW_PLUGIN = "com.qihoo360.loader2.ACTION_NEW_PLUGIN";

    /**
     * RePlugin Host 中用于安装而调用的Activity的Action
     */
    public static final String ACTION_INSTALL_PLUGIN = "com.qihoo360.replugin.ACTION_INSTALL_PLUGIN";

    /**
     * RePlugin Host 中用于启动而调用的Activity的Action
     */
    public static final String ACTION_START_ACTIVITY = "com.qihoo360.replugin.ACTION_START_ACTIVITY";

    // 传递的Plugin路径参数
    public static final String PLUGIN_PATH_EXTRA = "plugin_path";

    // 传递的Plugin名称参数
    public static final String PLUGIN_NAME_EXTRA = "plugin_name";

    // 传递的Plugin版本参数
    public static final String PLUGIN_VER_EXTRA = "plugin_ver";

    // 传递的Activity名称参数
    public static final String PLUGIN_ACTIVITY_EXTRA = "plugin_activity";

    // 返回结果参数
    public static final String INSTALL_PLUGIN_RESULT = "install_plugin_result";
    public static final String START_ACTIVITY_RESULT = "start_activity_result";
    public static final String PLUGIN_INFO = "plugin_info";
    public static final String PERSIST_NEED_RESTART = "persist_need_restart";
    public static final String SELF_NEED_RESTART = "self_need_restart";


}
