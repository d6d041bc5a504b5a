package com.heytap.cdo.instant.jits.domain.dto;

/**
 * 图片或视频缓存; nothing in the client reads its content.
 */
public class MediaCacheDto {
}
