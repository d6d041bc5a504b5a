/*
 * Wraps the platform AudioFocusRequest.Builder copy constructor, so a new request can start from
 * an existing one's settings.
 */
package app.core;

import android.media.AudioFocusRequest;

/**
 * 音频焦点类
 */
public final class AudioFocuses {
    /**
     * 以已有的音频焦点请求为基础创建构建器
     */
    public static AudioFocusRequest.Builder builderFrom(final AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }
}
