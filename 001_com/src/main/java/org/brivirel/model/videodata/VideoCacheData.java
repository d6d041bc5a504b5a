package org.brivirel.model.videodata;

//缓存视频播放位置数据对象

public class VideoCacheData {
    //    uri
    public String uri;

    //    播放时长
    public long duration;

    //    上次播放位置
    public long lastPosition;
}
