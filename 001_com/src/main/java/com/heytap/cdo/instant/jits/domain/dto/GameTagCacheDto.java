package com.heytap.cdo.instant.jits.domain.dto;

/**
 * 游戏标签缓存; nothing in the client reads its content.
 */
public class GameTagCacheDto {
}
