package com.heytap.cdo.instant.jits.domain.dto;

/**
 * 游戏标签; nothing in the client reads its content.
 */
public class GameTag {
}
