package com.nearme.instant.game.stat.inter;

/**
 * @Desc 错误码
 *
 */
public interface Code {
    /**
     * 参数错误，非空、类型不对等
     */
    int ERROR_PARAMS = 1000;

    /**
     * 引擎未初始化
     */
    int ERROR_NOT_INIT = 1001;

    /**
     * 应用缺失
     */
    int ERROR_APPLICATION_NOT_FOUND = 1002;

    /**
     * 上传失败
     */
    int ERROR_UPLOAD = 1003;

    /**
     * 未接入CTA
     */
    int ERROR_CTA = 1004;

    /**
     * 该引擎不支持
     */
    int ERROR_NOT_SUPPORT = 1005;

    /**
     * 回调未设置
     */
    int ERROR_CALLBACK_NOT_SET = 1006;

    /**
     * 未知异常
     */
    int ERROR_UN_EXCEPT = 1007;

    /**
     * 存储权限拒绝
     */
    int ERROR_PERMISSION_REJECT = 1008;

    /**
     * manifest读取被拒
     */
    int ERROR_MANIFEST_REJECT = 1009;
}
