package com.heytap.instant.game.web.proto.signin;

/**
 * 签到提示; nothing in the client reads its content.
 */
public class SignTipDto {
}
