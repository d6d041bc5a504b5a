/*
 * Carries what one video card needs: playback and preview data, counters, like state, the linked
 * Game, size and crop values, an optional CompilationInfo, tags, ad identifiers and AdVideoTrack
 * event URLs. The 23 fields are bound to protostuff tags 1 to 23 in declaration order, and the
 * wire format rests on those numbers, so moving a field is harmless but changing its tag breaks
 * readers using the old numbering. CompilationVideoInfo uses this type as its list element.
 */
package com.heytap.instant.game.web.proto.media;

import com.heytap.instant.game.web.proto.gamelist.rsp.Game;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息
 */
public class VideoInfo {

    /**
     * 视频ID
     */
    @Tag(1)
    private String videoId;
    /**
     * 视频url
     */
    @Tag(2)
    private String videoUrl;
    /**
     * 视频标题
     */
    @Tag(3)
    private String videoTitle;
    /**
     * 视频概要
     */
    @Tag(4)
    private String videoSummary;
    /**
     * 视频时长
     */
    @Tag(5)
    private int videoDuration;
    /**
     * 视频预览图片
     */
    @Tag(6)
    private String videoPreviewPicture;
    /**
     * 播放量
     */
    @Tag(7)
    private int playTimes;
    /**
     * 点赞量
     */
    @Tag(8)
    private int likedTimes;
    /**
     * 内容来源
     */
    @Tag(9)
    private String source;
    /**
     * 是否已点赞
     */
    @Tag(10)
    private boolean isLiked;
    /**
     * 是否是最近玩过的游戏
     */
    @Tag(11)
    private boolean isRecentPlayGame;
    /**
     * 游戏信息
     */
    @Tag(12)
    private Game gameInfo;
    /**
     * height and width are plain ints, so a video with no size reads 0 for both, and code that
     * divides one by the other for an aspect ratio must guard against that zero.
     */
    @Tag(13)
    private int height;
    @Tag(14)
    private int width;
    @Tag(15)
    private String srcKey;
    /**
     * 裁剪类型
     */
    @Tag(16)
    private int cropType;
    /**
     * 偏移
     */
    @Tag(17)
    private int offset;
    /**
     * 专辑
     */
    @Tag(18)
    private CompilationInfo compilationInfo;
    /**
     * 标签列表
     */
    @Tag(19)
    private List<VideoTagInfo> videoTags = new ArrayList<>();
    /**
     * 流量ID
     */
    @Tag(20)
    private String adTraceId;
    /**
     * adPosId goes with adTraceId at tag 20; both stay null until set, since neither has a
     * default.
     */
    @Tag(21)
    private String adPosId;
    /**
     * 视频横竖屏信息
     */
    @Tag(22)
    private String videoStyle;
    /**
     * 视频元素曝光，监播等事件的url
     */
    @Tag(23)
    private List<AdVideoTrack> tracks;

    /**
     * Lists every field in declaration order but prints adTraceId under the label traceId, so
     * search logs for that label; gameInfo, compilationInfo, videoTags and tracks appear through
     * their own toString.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "videoId='" + videoId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoSummary='" + videoSummary + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoPreviewPicture='" + videoPreviewPicture + '\'' +
                ", playTimes=" + playTimes +
                ", likedTimes=" + likedTimes +
                ", source='" + source + '\'' +
                ", isLiked=" + isLiked +
                ", isRecentPlayGame=" + isRecentPlayGame +
                ", gameInfo=" + gameInfo +
                ", height=" + height +
                ", width=" + width +
                ", srcKey='" + srcKey + '\'' +
                ", cropType=" + cropType +
                ", offset=" + offset +
                ", compilationInfo=" + compilationInfo +
                ", videoTags=" + videoTags +
                ", traceId='" + adTraceId + '\'' +
                ", adPosId='" + adPosId + '\'' +
                ", videoStyle='" + videoStyle + '\'' +
                ", tracks=" + tracks +
                '}';
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    /**
     * Returns null until setCompilationInfo is called, so check it before reading its fields.
     */
    public CompilationInfo getCompilationInfo() {
        return compilationInfo;
    }

    public int getCropType() {
        return cropType;
    }

    /**
     * Holds a Game from the gamelist response package and is null unless set; its toString is
     * embedded in this object's.
     */
    public Game getGameInfo() {
        return gameInfo;
    }

    public int getHeight() {
        return height;
    }

    public int getLikedTimes() {
        return likedTimes;
    }

    public int getOffset() {
        return offset;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public String getSource() {
        return source;
    }

    public String getSrcKey() {
        return srcKey;
    }

    /**
     * tracks has no initializer, so unlike videoTags it is null on a fresh instance and must be
     * null-checked before iterating.
     */
    public List<AdVideoTrack> getTracks() {
        return tracks;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPreviewPicture() {
        return videoPreviewPicture;
    }

    public String getVideoStyle() {
        return videoStyle;
    }

    public String getVideoSummary() {
        return videoSummary;
    }

    /**
     * videoTags starts as an empty ArrayList, so a new VideoInfo can be iterated or appended to at
     * once; this returns that same list, and setVideoTags(null) would bring back the null case.
     */
    public List<VideoTagInfo> getVideoTags() {
        return videoTags;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    /**
     * isLiked and isRecentPlayGame use JavaBean boolean naming, so the setters are setLiked and
     * setRecentPlayGame and the bean properties drop the is prefix.
     */
    public boolean isLiked() {
        return isLiked;
    }

    public boolean isRecentPlayGame() {
        return isRecentPlayGame;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdTraceId(String adTraceId) {
        this.adTraceId = adTraceId;
    }

    public void setCompilationInfo(CompilationInfo compilationInfo) {
        this.compilationInfo = compilationInfo;
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setGameInfo(Game gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * likedTimes and isLiked are stored independently, and setting one never changes the other, so
     * a like toggle has to update both.
     */
    public void setLikedTimes(int likedTimes) {
        this.likedTimes = likedTimes;
    }

    /**
     * This offset is an int, wider than the byte offset in CompilationInfo, so a value copied
     * across must lie within -128 to 127 to survive the narrowing cast.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setRecentPlayGame(boolean recentPlayGame) {
        isRecentPlayGame = recentPlayGame;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setTracks(List<AdVideoTrack> tracks) {
        this.tracks = tracks;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPreviewPicture(String videoPreviewPicture) {
        this.videoPreviewPicture = videoPreviewPicture;
    }

    public void setVideoStyle(String videoStyle) {
        this.videoStyle = videoStyle;
    }

    public void setVideoSummary(String videoSummary) {
        this.videoSummary = videoSummary;
    }

    public void setVideoTags(List<VideoTagInfo> videoTags) {
        this.videoTags = videoTags;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
