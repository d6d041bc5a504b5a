package com.heytap.cdo.instant.jits.domain.dto;

/**
 * 图片或视频信息; nothing in the client reads its content.
 */
public class MediaCacheInfoDto {
}
