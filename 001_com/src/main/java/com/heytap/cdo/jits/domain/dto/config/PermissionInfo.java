package com.heytap.cdo.jits.domain.dto.config;

/**
 * 权限信息; nothing in the client reads its content.
 */
public class PermissionInfo {
}
