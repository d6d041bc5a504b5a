/*
 * Pairs each error code, 209 through 214, with an English message string for configuration, scope,
 * permission and unsupported-feature failures.
 */
package app.core;

/**
 * 错误码
 */
public interface ErrorCodes2 {
    // 请求配置异常
    int CODE_CONFIG_ERROR = 209;
    String MSG_CONFIG_ERROR = "request configure error, please try again";

    // scope为空
    int CODE_EMPTY_SCOPE = 210;
    String MSG_EMPTY_SCOPE = "empty scope";

    // 非法的scope
    int CODE_WRONG_SCOPE_TYPE = 211;
    String MSG_WRONG_SCOPE_TYPE = "wrong scope type,please read docment";
    /**
     * Holds the same text as MSG_WRONG_SCOPE_TYPE, so either constant yields an identical message.
     */
    String MSG_WRONG_SCOPE_TYPE_ALT = "wrong scope type,please read docment";

    // 配置中不包含该scope
    int CODE_SCOPE_NOT_IN_CONFIG = 212;
    String MSG_SCOPE_NOT_IN_CONFIG = "configure dose not contain this scope";

    // 无权限
    int CODE_NO_PERMISSION = 213;
    String MSG_NO_PERMISSION = "no permission";

    // 暂不支持
    int CODE_NO_SUPPORT = 214;
    String MSG_NO_SUPPORT = "no support";
}
