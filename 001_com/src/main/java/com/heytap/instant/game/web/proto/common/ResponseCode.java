/*
 * Lists the status codes, with their default messages, that Response carries back to callers,
 * grouped by feature in numeric ranges. Each constant pairs a string code with a description.
 * getResponseCode maps a code string back to its constant and falls back to SYS_ERROR for unknown
 * codes. Codes are compared as strings, so "2000" matches but "02000" does not.
 */
package com.heytap.instant.game.web.proto.common;

/**
 * 错误码
 *
 *
 */
public enum ResponseCode
{
    /**
     * 公共错误码
     */
    SUCCESS("2000", "请求成功"),
    /**
     * 没有内容
     */
    NO_CONTENT("2004", "\u65e0\u5185\ufffd?"),
    /**
     * 系统错误
     */
    SYS_ERROR("5000", "系统异常"),
    /**
     * 参数错误
     */
    PARAMS_INVALID("4000", "参数错误"),
    /**
     * 签名错误
     */
    SIGN_INVALID("5001", "签名错误"),
    /**
     * 没有登录
     */
    NOT_LOGIN("5002", "用户没有登录"),
    /**
     * 资源不存在
     */
    @Deprecated
    DATA_NOT_EXISTS("5003", "\u6570\u636e\u4e0d\u5b58\ufffd?"),
    /**
     * Codes have to stay unique across all constants, since getResponseCode returns the first
     * match in declaration order and a duplicate would hide the later constant.
     */
    DUPLICATE_REQUEST("5004", "\u91cd\u590d\u7684\u8bf7\ufffd?"),
    /**
     * 网络异常
     */
    NETWORK_ERROR("5005", "网络异常，请稍后重试"),
    /**
     * 手机格式
     */
    PHONE_FORMAT_ERROR("5006", "\u624b\u673a\u683c\u5f0f\u4e0d\u6b63\ufffd?"),

    /**
     * 任务错误
     */
    USERTASK_STATUS_ERROR("5100", "\u4efb\u52a1\u72b6\ufffd?\ufffd\u4e0d\u6b63\u786e"),
    /**
     * 兑换接口金币不足
     */
    USER_COIN_NOT_ENOUGH("5200", "兑换金币不足"),
    /**
     * 库存不足
     */
    GOODS_STOCK_NOT_ENOUGH("5201", "商品库存不足"),
    /**
     * 商品不存在
     */
    GOODS_NOT_EXISTS("5202", "\u5546\u54c1\u4e0d\u5b58\ufffd?"),
    /**
     * 订单不存在
     */
    ORDER_NOT_EXISTS("5203", "\u8ba2\u5355\u4e0d\u5b58\ufffd?"),
    /**
     * 订单错误
     */
    ORDER_ERROR("5204", "订单错误"),
    /**
     * 超过兑换上限
     */
    EXCHANGE_LIMIT("5205", "兑换数量达到上限"),
    /**
     * 集市卡不足
     */
    MARKET_CARD_NOT_ENOUGH("5206", "\u96c6\u5e02\u5361\u6570\u91cf\u4e0d\ufffd?"),
    /**
     * 游客收藏
     */
    TOURIST_FAVORITE_ERROR("5300", "游客添加收藏失败"),
    /**
     * The constants through FAVORITE_REJECT continue the favorite range started at 5300.
     */
    PACKAGE_NOT_EXIST("5301", "游戏包不存在"),
    FAVORITE_LIMIT("5302", "收藏数量达到上限"),
    GAME_REMOVED("5303", "\u6e38\u620f\u5df2\u4e0b\ufffd?"),
    FAVORITE_REJECT("5304", "\u6e38\u620f\u4e0d\u652f\u6301\u6536\ufffd?"),

    /**
     * 敏感内容校验
     */
    TEXT_ILLEGAL_ERROR("5400", "\u6587\u672c\u4e2d\u5305\u542b\u654f\u611f\u4fe1\ufffd?"),
    IMAGE_ILLEGAL_ERROR("5401", "\u56fe\u7247\u4e2d\u5305\u542b\u654f\u611f\u4fe1\ufffd?"),

    /**
     * 验证码校验
     */
    VALID_CODE_FAIL("5402", "验证失败"),
    /**
     * 5403 and 5404 ask the caller for an extra verification step, while 5405 rejects the request
     * outright.
     */
    SHOULD_EXAMINE_MSG_CAPTCHA("5403", "风险请求，需要验证短信验证码"),
    SHOULD_EXAMINE_GRAPHICS_CAPTCHA("5404", "风险请求，需要验证图形验证码"),
    REJECT_DANGER_REQUEST("5405", "您的行为被识别为高风险恶意行为，当前请求已被拒绝，如有疑问请咨询客服人员"),

    MSG_CAPTCHA_SEND_FAIL("5406", "\u77ed\u4fe1\u53d1\ufffd?\ufffd\u5931\ufffd?"),

    /**
     * 消息推送
     */
    PUSH_AUTH_ERROR("5500", "\u63a8\ufffd?\ufffd\u5e73\u53f0\u9274\u6743\u5931\ufffd?"),
    PUSH_MSG_REVOKED("5501", "\u6d88\u606f\u5df2\u64a4\ufffd?"),
    PUSH_MSG_NOT_SEND("5502", "\u6d88\u606f\u5c1a\u672a\u53d1\ufffd??"),
    PUSH_MSG_SEND_ERROR("5503", "\u64a4\u56de\u6d88\u606f\u53d1\ufffd?\ufffd\u5931\ufffd?"),

    /**
     * 可币券库存不足
     */
    KE_BI_VOUCHER_NOT_STORAGE("5600", "\u53ef\u5e01\u5238\u5e93\u5b58\u4e0d\ufffd?"),
    /**
     * 数据无变化
     */
    DATA_NOT_UPDATE("5700", "\u6570\u636e\u65e0\u53d8\ufffd?"),

    /**
     * 游戏已加入黑名单
     */
    IN_BLACK_LIST("5701", "游戏已加入黑名单"),
    /**
     * 免广告权益不存在
     */
    AD_FREE_RIGHTS_NOT_EXIST("5800", "没有权益"),
    /**
     * 虚拟包名关系不存在
     */
    VIRTUAL_PKG_BIND_NOT_EXISTS("5900", "\u865a\u62df\u5305\u540d\u7ed1\u5b9a\u5173\u7cfb\u4e0d\u5b58\ufffd?"),
    /**
     * 游戏不存在
     */
    GAME_NOT_EXISTS("5901", "\u6e38\u620f\u4e0d\u5b58\ufffd?"),
    /**
     * 虚拟包名存在, 插入操作失败
     */
    INSERT_FAIL_VIRTUAL_PKG_EXISTS("5902", "\u865a\u62df\u5305\u540d\u5b58\u5728\ufffd?, \u63d2\u5165\u64cd\u4f5c\u5931\u8d25"),
    /**
     * 虚拟包名不存在, 更新操作失败
     */
    UPDATE_FAIL_VIRTUAL_PKG_NOT_EXISTS("5903", "虚拟包名不存在时, 更新操作失败"),

    /**
     * 发放福利错误码
     */
    NO_WELFARE("4601", "\u798f\u5229\u5df2\u5931\ufffd?"),
    DUPLICATE_GRANT("4602", "\u798f\u5229\u5df2\u53d1\ufffd?"),
    GRANT_ERROR("4603", "福利发放失败，请重试"),

    /**
     * 游戏版本下载错误码
     */
    GAME_VERSION_DOWNLOAD_TIMES_USED_UP("4701", "\u4e8c\u7ef4\u7801\u4e0b\u8f7d\u6b21\u6570\u7528\ufffd?"),
    GAME_VERSION_EXPIRE("4702", "当前游戏版本过期"),
    GAME_VERSION_NO_FIND("4703", "\u627e\u4e0d\u5230\u5f53\u524d\u6e38\u620f\u7248\ufffd?"),
    GAME_VERSION_QUERY_ERROR("4704", "查询下载链接异常"),
    GAME_IN_BLACK_LIST("4705", "当前游戏已被封禁"),

    /**
     * 游戏礼包错误码
     */
    GIFT_NOT_ENOUGH("6001", "\u6e38\u620f\u793c\u5305\u5df2\u9886\ufffd?"),

    PRIZE_STOCK_INSUFFICIENT("6100", "奖品库存不足"),

    UNABLE_JOIN_ACTIVITY("6101", "暂时无法参加挖菜"),

    /**
     * The lone semicolon closes the constant list; new constants go above it, each ending with a
     * comma.
     */
    ;

    /**
     * The fields are not final and have setters, so one change alters the constant for every
     * caller in the same JVM, including what getResponseCode matches.
     */
    private String code;

    private String desc;

    ResponseCode(String code, String desc)
    {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order until a code matches. A null codeValue throws
     * NullPointerException, since equals is called on it.
     */
    public static ResponseCode getResponseCode(String codeValue)
    {
        ResponseCode[] responseCodes = ResponseCode.values();
        for (ResponseCode code : responseCodes)
        {
            if (codeValue.equals(code.getCode()))
            {
                return code;
            }
        }
        // Unknown codes such as "9999" map to SYS_ERROR rather than null, so callers cannot tell
        // them apart from a real 5000 by the result alone.
        return ResponseCode.SYS_ERROR;
    }

    public String getCode()
    {
        return code;
    }

    public String getDesc()
    {
        return desc;
    }

    /**
     * Changing a code here can make lookups of the old value fall through to SYS_ERROR.
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }
}
