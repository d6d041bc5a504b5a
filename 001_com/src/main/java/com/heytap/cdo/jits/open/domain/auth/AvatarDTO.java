package com.heytap.cdo.jits.open.domain.auth;

/**
 * 头像信息; nothing in the client reads its content.
 */
public class AvatarDTO {
}
