package com.heytap.instant.game.web.proto.captcha;

/**
 * 验证码参数; nothing in the client reads its content.
 */
public class CaptchaReq {
}
