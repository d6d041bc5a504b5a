package com.heytap.cdo.instant.jits.domain.dto.auth;

/**
 * 头像信息; nothing in the client reads its content.
 */
public class AvatarDTO {
}
