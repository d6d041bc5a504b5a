package com.platform.usercenter.account.ams.ipc

/**
 * Result codes of the account SDK calls, each with its message. SUCCESS is 0; the error codes only
 * need to differ from it and from each other, and from the -32001 jump request that the account
 * service answers with.
 */
enum class ResponseEnum(val code: Int, val remark: String) {
    SUCCESS(0, "success"),

    ERROR_NOT_AUTH(-1001, "not authorized"),
    ERROR_REQUEST_TIMEOUT(-1002, "request timeout"),
    ERROR_UNKNOWN_INNER_ERROR(-1003, "unknown inner error"),
    ERROR_UNKNOWN_CLIENT_ERROR(-1004, "unknown client error"),
    ERROR_GET_OP_AGENT_ERROR(-1005, "get op agent error"),
    GET_TOKEN_IN_MAIN_ERROR(-1006, "can't get token on the main thread"),
    AUTH_NOT_SHOW_PAGE(-1007, "not logged in and the login page is not allowed"),
    AUTH_CALLED_FREQUENTLY_ERROR(-1008, "auth called frequently"),
    REFRESH_FREQUENTLY_ERROR(-1009, "refresh called frequently"),
    GET_PROFILE_FREQUENTLY_ERROR(-1010, "get profile called frequently"),
    PARSE_ID_ERROR(-1011, "parse id from token error"),
    DEVICE_NETWORK_NO_AVAILABLE(-1012, "network not available"),

    ERROR_JUMP_INTENT_NULL(-2001, "jump intent is null"),
    ERROR_JUMP_CONTEXT_ERROR(-2002, "jump context error"),
    ERROR_JUMP_IN_BACKGROUND(-2003, "can't jump in background"),
    ERROR_JUMP_UNKNOWN(-2004, "jump unknown error"),

    REMOTE_DATA_NULL(-3001, "remote data is null"),
    REMOTE_SERVICE_DEAD(-3002, "remote service is dead"),
    REMOTE_UNKNOWN_ERROR(-3003, "remote unknown error"),

    NET_AUTH_EXPIRED(-4001, "auth expired"),
    NET_ACCOUNT_EXPIRED(-4002, "account expired"),

    VERIFY_RESULT_CODE_FAILED(-5001, "verify failed"),
    COMPLETE_RESULT_CODE_FAILED(-5002, "complete failed"),
    VERIFY_APP_VERSION_NOT_SUPPORT(-5003, "account app version does not support verify"),
    VERIFY_NEED_UPGRADE_GUIDE(-5004, "account app needs upgrade to verify"),
    TEENATE_VERIFY_RESULT_CODE_FAILED(-5101, "teenage verify failed"),
    TEENATE_APP_VERSION_NOT_SUPPORT(-5102, "account app version does not support teenage verify"),
    TEENATE_VERIFY_NEED_UPGRADE_GUIDE(-5103, "account app needs upgrade to teenage verify")
}
