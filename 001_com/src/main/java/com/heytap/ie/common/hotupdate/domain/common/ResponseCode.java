/*
 * Maps the server's four-digit string codes to constants, each with a Chinese description, and
 * resolves an incoming code by scanning the constants.
 */
package com.heytap.ie.common.hotupdate.domain.common;

/**
 * Description :  服务器错误码
 */
public enum ResponseCode{
    SUCCESS("2000","请求成功"),
    NO_CONTENT("2004","无内容"),

    SYS_ERROR("5000", "系统异常"),
    PARAMS_INVALID("4000", "参数错误"),
    SIGN_INVALID("5001", "签名错误"),
    NOT_LOGIN("5002", "用户没有登录"),
    @Deprecated
    DATA_NOT_EXISTS("5003", "数据不存在"),
    DUPLICATE_REQUEST("5004", "重复的请求"),
    NETWORK_ERROR("5005", "网络异常，请稍后重试"),
    PHONE_FORMAT_ERROR("5006", "手机格式不正确"),

    USERTASK_STATUS_ERROR("5100", "任务状态不正确"),

    USER_COIN_NOT_ENOUGH("5200", "兑换金币不足"),
    GOODS_STOCK_NOT_ENOUGH("5201", "商品库存不足"),
    GOODS_NOT_EXISTS("5202", "商品不存在"),
    ORDER_NOT_EXISTS("5203", "订单不存在"),
    ORDER_ERROR("5204", "订单错误"),
    EXCHANGE_LIMIT("5205", "兑换数量达到上限"),
    MARKET_CARD_NOT_ENOUGH("5206", "集市卡数量不足"),

    TOURIST_FAVORITE_ERROR("5300","游客添加收藏失败"),
    PACKAGE_NOT_EXIST("5301","游戏包不存在"),
    FAVORITE_LIMIT("5302","收藏数量达到上限"),
    GAME_REMOVED("5303","游戏已下架"),
    FAVORITE_REJECT("5304","游戏不支持收藏"),

    TEXT_ILLEGAL_ERROR("5400","文本中包含敏感信息"),
    IMAGE_ILLEGAL_ERROR("5401","图片中包含敏感信息"),
    VALID_CODE_FAIL("5402","验证失败"),
    SHOULD_EXAMINE_MSG_CAPTCHA("5403","风险请求，需要验证短信验证码"),
    SHOULD_EXAMINE_GRAPHICS_CAPTCHA("5404","风险请求，需要验证图形验证码"),
    REJECT_DANGER_REQUEST("5405","您的行为被识别为高风险恶意行为，当前请求已被拒绝，如有疑问请咨询客服人员"),
    MSG_CAPTCHA_SEND_FAIL("5406","短信发送失败"),

    PUSH_AUTH_ERROR("5500","推送平台鉴权失败"),
    PUSH_MSG_REVOKED("5501","消息已撤回"),
    PUSH_MSG_NOT_SEND("5502","消息尚未发送"),
    PUSH_MSG_SEND_ERROR("5503","撤回消息发送失败"),

    KE_BI_VOUCHER_NOT_STORAGE("5600","可币券库存不足"),
    DATA_NOT_UPDATE("5700","数据无变更"),
    IN_BLACK_LIST("5701","游戏已加入黑名单"),
    AD_FREE_RIGHTS_NOT_EXIST("5800","没有权益"),

    /**
     * Ends the constant list; Java requires it before the fields and constructor below.
     */
    ;

    private String code;
    private String desc;

    ResponseCode(String code, String desc) {
        this.code=code;
        this.desc=desc;
    }

    /**
     * code must not be null. An unknown code does not yield a new constant: the shared SYS_ERROR
     * is returned unchanged.
     */
    public static ResponseCode getResponseCode(String code){
        // Scans in declaration order, so "2004" matches NO_CONTENT on the second comparison.
        for (ResponseCode responseCode:ResponseCode.values()) {
            if(code.equals(responseCode.getCode())){
                return responseCode;
            }
        }
        return SYS_ERROR;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Changes the single shared constant, so later getResponseCode calls match against the new
     * value.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
