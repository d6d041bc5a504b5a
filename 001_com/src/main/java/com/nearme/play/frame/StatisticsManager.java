/*
 * Builds analytics event maps and hands them to GlobalTaskManager.startReport for upload.
 * initBaseKeys fills the shared sDefault map once per game from the router and init parameters.
 * reportDuration, reportError and reportNormal each build a small event map, then go through the
 * private baseReport, which merges sDefault into it and stamps the loaded core version. The public
 * baseReport overload fills the columns from the parameters passed to it and skips sDefault, so it
 * does not depend on initBaseKeys having run. Instances come from getInstance, which is backed by
 * a lazily loaded holder class.
 */
package com.nearme.play.frame;

import android.text.TextUtils;

import com.nearme.play.api.InitParams;
import com.nearme.play.router.RouterParams;
import com.nearme.play.task.GlobalTaskManager;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.ProcessUtil;
import com.nearme.play.utils.SLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点上报工具
 */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";

    // 主运行的小游戏
    public static final String RPK_TYPE_MAIN = "0";
    // subRpk
    public static final String RPK_TYPE_SUB = "1";

    // 默认的上报字段，每个小游戏只有一份
    // Concurrent线程安全容器
    private static ConcurrentHashMap<String, String> sDefault = new ConcurrentHashMap<>();

    /**
     * Clearing first drops the columns of the previous game, including keys that came only from
     * its report extras. CLIENT_TIME is captured here, so every later report that merges sDefault
     * carries the clock at init time, not at send time.
     */
    public void initBaseKeys(RouterParams params, InitParams initParams) {
        sDefault.clear();
        fillColumns(sDefault, params, initParams);
    }

    /**
     * startTime should be a System.currentTimeMillis value. Example: startTime 1000 and a clock of
     * 1250 give E_startTime "1000", E_endTime "1250" and E_duration "250". The clock is read
     * twice, so the last two values can differ by the time between the reads.
     */
    public void reportDuration(String category, String statKey, long startTime) {
        Map<String, String> map = new HashMap<>();
        map.put(COLUMN_KEY.START_TIME, "" + startTime);
        map.put(COLUMN_KEY.END_TIME, "" + System.currentTimeMillis());
        map.put(COLUMN_KEY.DURATION, String.valueOf(System.currentTimeMillis() - startTime));
        baseReport(category, statKey, (HashMap) map, true);
    }

    /**
     * errorMessage is joined to an empty string, so a null message is sent as the text "null". A
     * null or empty reserve leaves E_reserve out.
     */
    public void reportError(String category, String statKey, int errorCode, String errorMessage, String reserve) {
        Map<String, String> map = new HashMap<>();
        map.put(COLUMN_KEY.ERROR_CODE, "" + errorCode);
        map.put(COLUMN_KEY.ERROR_MESSAGE, "" + errorMessage);
        if (!TextUtils.isEmpty(reserve)) {
            map.put(COLUMN_KEY.RESERVE_EXTRA, reserve);
        }
        baseReport(category, statKey, (HashMap) map, true);
    }

    /**
     * Sends only the shared defaults, the core version and, when reserve is non-empty, E_reserve.
     */
    public void reportNormal(String category, String statKey, String reserve) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(reserve)) {
            map.put(COLUMN_KEY.RESERVE_EXTRA, reserve);
        }
        baseReport(category, statKey, (HashMap) map, true);
    }

    /**
     * Builds its columns from the given parameters instead of sDefault. needTimeAndDe is false
     * because the map already holds the same base columns.
     */
    public void baseReport(String category, String statKey, RouterParams params, InitParams initParams) {
        Map<String, String> map = new HashMap<>();
        fillColumns(map, params, initParams);
        baseReport(category, statKey, (HashMap) map, false);
    }

    /**
     * The merge order decides which value wins for a duplicate key: the event columns go in first,
     * sDefault then overwrites them, and the core version overwrites both.
     */
    private void baseReport(String category, String statKey, HashMap<String, String> map, boolean needTimeAndDe) {
        SLogger.d(TAG,"baseReport -> category=" + category + ", key=" + statKey);
        if (map == null) {
            map = new HashMap<>();
        }
        if (needTimeAndDe) {
            map.putAll(sDefault);
        }
        // 添加core版本号
        map.put(COLUMN_KEY.LOADED_CORE_VER, RuntimeHelper.getLoadedCoreDesc()[0]);
        GlobalTaskManager.getInstance().startReport(category, statKey, (HashMap) map);
    }

    /**
     * params, its launch URI and initParams are dereferenced without checks, so none of them may
     * be null.
     */
    private static void fillColumns(Map<String, String> map, RouterParams params, InitParams initParams) {
        // 客户端当前时间
        map.put(COLUMN_KEY.CLIENT_TIME, System.currentTimeMillis() + "");
        // 小游戏包名
        map.put(COLUMN_KEY.GAME_PKG, params.getGamePackage());
        // 小游戏urn地址
        map.put(COLUMN_KEY.GAME_URI, params.getLaunchUri().toString());
        // 小游戏来源渠道
        map.put(COLUMN_KEY.SOURCE, initParams.getChannel());
        // 小游戏运行所在进程的包名
        map.put(COLUMN_KEY.S_PACKAGE, AppUtil.getAppContext().getPackageName());
        map.put(COLUMN_KEY.SDK_VER_CODE, "10200");
        map.put(COLUMN_KEY.SDK_VER_NAME, "1.2.14-dynamic");

        String processName = ProcessUtil.getCurrentProcessName(AppUtil.getAppContext());
        // Example: a process name such as "app:game" yields "1". A null or empty name, or any name
        // without ":game", yields "0".
        if (!TextUtils.isEmpty(processName) && processName.contains(":game")) {
            map.put(COLUMN_KEY.MAIN_PROCESS, "1");
        } else {
            map.put(COLUMN_KEY.MAIN_PROCESS, "0");
        }

        // Report extras are applied last, so an extra whose key matches a standard column replaces
        // that column.
        if (params.getReportExtra() != null) {
            map.putAll(params.getReportExtra());
        }
    }

    private StatisticsManager() {
    }

    /**
     * The JVM loads the holder class on the first call, which gives one lazily created instance
     * without explicit locking.
     */
    public static final StatisticsManager getInstance() {
        return StatisticsManager.Holder.sInstance;
    }

    public static final class Holder {
        private static final StatisticsManager sInstance = new StatisticsManager();

        private Holder() {
        }
    }

    /**
     * 以下按类型分
     * key没有特殊要求，按需取名
     */
    public static class Category {
        /**
         * 小游戏框架
         */
        public static final String MINISDK = "20_1002";
    }

    /**
     * 上报事件key
     */
    public static class Keys {
        // 小游戏应用启动流程
        /**
         * 主进程获得路由事件，并启动游戏
         */
        public static final String LAUNCH_ROUTER_START = "9999";
        /**
         * 游戏进程开始loading
         */
        public static final String LAUNCH_LOAD_START = "10000";
        /**
         * 游戏开启渲染并显示
         */
        public static final String LAUNCH_RENDER_START = "10001";
        /**
         * 拉起后，应用主动返回后台
         */
        public static final String LAUNCH_BACKGROUND = "10003";
        /**
         * 游戏进程loading完毕
         */
        public static final String LAUNCH_LOAD_FINISH = "10004";
        /**
         * 游戏loading出错
         */
        public static final String LAUNCH_LOAD_ERROR = "10005";
        /**
         * 游戏由后台调起回到前台
         */
        public static final String LAUNCH_BRING_FRONT = "10006";
        /**
         * 重试按钮被点击
         */
        public static final String LAUNCH_RETRY = "10007";

        // RPK上报
        // sub-rpk主进程发起的开始下载事件
        public static final String BEGIN_DOWNLOAD_RPK = "301";
        // sub-rpk主进程发起的下载成功事件
        public static final String SUCCESS_DOWNLOAD_RPK = "302";
        // sub-rpk主进程加载出现异常事件
        public static final String ERROR_DOWNLOAD_RPK = "303";
        // sub-rpk安装出现异常事件
        public static final String ERROR_INSTALL_RPK = "304";
        // sub-rpk安装成功事件
        public static final String SUCCESS_INSTALL_RPK = "305";
        // sub-rpk安装开始
        public static final String BEGIN_INSTALL_RPK = "306";

        // CORE上报
        // 主进程发起下载core事件
        public static final String BEGIN_DOWNLOAD_CORE = "311";
        // 主进程下载core成功事件
        public static final String SUCCESS_DOWNLOAD_CORE = "312";
        // 主进程下载core异常事件
        public static final String ERROR_DOWNLOAD_CORE = "313";
        // core安装开始
        public static final String BEGIN_INSTALL_CORE = "314";
        // core安装成功事件
        public static final String SUCCESS_INSTALL_CORE = "315";
        // core安装异常事件
        public static final String ERROR_INSTALL_CORE = "316";
    }

    /**
     * Column names used as map keys in every report. All values are sent as strings.
     */
    public static class COLUMN_KEY {
        /**
         * 客户端当前时间
         */
        public static final String CLIENT_TIME = "E_client_time";
        /**
         * 数据所属包名
         */
        public static final String GAME_PKG = "E_app";
        /**
         * 数据所属URN
         */
        public static final String GAME_URI = "E_l_url";
        /**
         * 数据来源
         */
        public static final String SOURCE = "E_source";
        /**
         * 所在进程包名
         */
        public static final String S_PACKAGE = "E_s_package";
        /**
         * SDK VERSION CODE
         */
        public static final String SDK_VER_CODE = "E_sdk_code";
        /**
         * SDK VERSION NAME
         */
        public static final String SDK_VER_NAME = "E_sdk_name";
        /**
         * 开始时间点
         */
        public static final String START_TIME = "E_startTime";
        /**
         * 结束时间点
         */
        public static final String END_TIME = "E_endTime";
        /**
         * 耗时
         */
        public static final String DURATION = "E_duration";
        /**
         * 错误码
         */
        public static final String ERROR_CODE = "E_error_code";
        /**
         * 错误信息
         */
        public static final String ERROR_MESSAGE = "E_error_msg";
        /**
         * 是否是主进程
         */
        public static final String MAIN_PROCESS = "E_mainProcess";
        /**
         * 预留字段
         */
        public static final String RESERVE_EXTRA = "E_reserve";
        /**
         * 当前已加载的core版本
         */
        public static final String LOADED_CORE_VER = "E_core_ver";
    }
}
