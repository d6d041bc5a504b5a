package app.core;

/**
 * Java接口定义，用于判断当前是否播放
 */
public interface PlayStateSource {
    /**
     * 返回当前是否播放
     */
    boolean isPlaying();
}
