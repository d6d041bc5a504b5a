package com.heytap.instant.game.web.proto.popup.strategy;

/**
 * 兴趣标签; nothing in the client reads its content.
 */
public class InterestTag {
}
