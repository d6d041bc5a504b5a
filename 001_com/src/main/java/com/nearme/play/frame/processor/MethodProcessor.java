/*
 * Abstract base for the processors that answer game SDK function calls. By its contract, a
 * subclass that returns true from match for a name receives that call in onCallFunction and must
 * answer through the handle's onResult. handleNotSupported is the shared error reply. The class
 * also implements the lifecycle listener with empty defaults, so a subclass overrides only the
 * callbacks it needs. It holds the context and communicator until destroy clears them.
 */
package com.nearme.play.frame.processor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;
import com.nearme.play.frame.GameLifecyclePoster;
import com.nearme.play.utils.SLogger;

/**
 * 给定与解析结果相对的方法调用
 * 1. 拒绝使用反射
 * 2. 任何抛出的异常均需在内部解决
 * 3. {@link #destroy()} 销毁回收
 */
public abstract class MethodProcessor implements GameLifecyclePoster.LifecycleListener {

    public static final String TAG = "MethodProcessor";

    // 常见的码表，其他错误码自行定义
    public static final int CODE_SUCCESS = 0;
    /**
     * Result codes passed as the first argument of onResult. Success is 0 and every failure code
     * here is negative.
     */
    public static final int CODE_BASE_JSON_PARSE = -7;
    public static final int CODE_PERMISSION_DENIED = -1000;
    public static final int CODE_ARGS_INVALID = -1001;
    public static final int CODE_SCENE_ERROR = -1002;
    public static final int CODE_NOT_SUPPORT_ERROR = -1003;
    public static final int CODE_UNKNOWN_ERROR = -999;

    public static final String MSG_PERMISSION_DENIED = "Permission Denied";

    protected Context mContext;
    protected CardCommunicator mCardCommunicator;

    public MethodProcessor(Context context, CardCommunicator communicator) {
        mContext = context;
        mCardCommunicator = communicator;
    }

    /**
     * 匹配方法
     * @param pkgName 方法包名，并非类路径
     * @return 返回true后，pkgName对应的方法将被路由至本响应器
     */
    public abstract boolean match(String pkgName);

    /**
     * 方法调用
     * @param handle 处理结果承载宿主
     * @param name pkgName
     * @param args 方法携带参数，可能为null
     */
    public abstract void onCallFunction(InstantGameHandleV2.GameSdkHandle handle, String name, String args);

    /**
     * 回调未实现
     * @param handle 处理结果承载宿主
     * @param name pkgName
     */
    public void handleNotSupported(InstantGameHandleV2.GameSdkHandle handle, String name) {
        // Logs at error level, then answers with CODE_NOT_SUPPORT_ERROR. Subclasses use it as the
        // fallback for names they match but do not implement.
        SLogger.e(TAG,"not supported method: " + name);
        handle.onResult(CODE_NOT_SUPPORT_ERROR, "un-implement method");
    }

    /**
     * 引用回收
     */
    public void destroy() {
        // After destroy both fields are null, so subclass code that reads mContext or
        // mCardCommunicator must not run afterwards.
        mContext = null;
        mCardCommunicator = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Empty default. The ad processor overrides it to resume a call that was deferred for
     * permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Key names for JSON call parameters and results.
     */
    public class ParamsName {
        /**
         * 用户详细信息列表
         */
        public static final String UID_LIST = "uIdList";
        /**
         * 参数
         */
        public static final String PARAMS = "params";
        /**
         * 用户ID
         */
        public static final String UID = "uId";
        /**
         * 是否开启
         */
        public static final String ENABLE = "enable";
        /**
         * 包名
         */
        public static final String PKG_NAME = "pkgName";
        /**
         * 进度值
         */
        public static final String PROGRESS = "progress";
        /**
         * 页面
         */
        public static final String PAGE = "page";

        public static final String LEVEL = "level";

        public static final String TOKEN = "token";

        public static final String MANIFEST = "manifest";

        public static final String ERR_CODE = "errCode";

        public static final String ERR_MSG = "errMsg";

        public static final String PRICE = "price";

        public static final String ORDER_ID = "orderId";

        public static final String MESSAGE = "message";
    }
}
