package com.heytap.instant.game.web.proto.media;

/**
 * 视频标签; nothing in the client reads its content.
 */
public class VideoTagInfo {
}
