/*
 * Holds the metadata of one media item (address, size, bitrate, sample rate, creator, duration,
 * genre, title, protocol info, timestamps and resolution) in public fields that the getters and
 * setters also read and write. Constructors build on one another: the content-format and
 * protocol-type variants wrap their argument in a new ProtocolInfo2 and hand off to the
 * constructors that take one. Resolution is kept as a single string, and width and height are
 * parsed from it on each call.
 */
package app.core;

import java.net.URI;

import org.fourthline.cling.support.model.Protocol;

public class MediaResource {
    public URI uri;
    public Long fileSize;
    public String resolution;
    public Long bitrate;
    public Long sampleRate;
    public String creator;
    public Long duration;
    public String genre;
    public String title;
    public ProtocolInfo2 protocolInfo;
    public Long lastModified;
    public Long createTime;

    public MediaResource() {
    }

    public void setTitle(String title){
        this.title = title;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Long getBitrate() {
        return bitrate;
    }

    public Long getSampleRate() {
        return sampleRate;
    }

    public String getCreator() {
        return creator;
    }

    public URI getUri() {
        return uri;
    }

    public Long getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }

    public ProtocolInfo2 getProtocolInfo() {
        return protocolInfo;
    }

    public String getResolution() {
        return resolution;
    }

    // resolution is stored as "<width>x<height>"
    public int getWidth()
    {
        // Reads the part before the "x". For "1920x1080" the split gives two parts, so this
        // returns 1920. A null value gives 0, and so do "1920" (one part) or "1x2x3" (three
        // parts). A part that is not a number, such as "abcx10", makes Integer.valueOf throw
        // NumberFormatException instead of returning 0.
        return (getResolution() != null && getResolution().split("x").length == 2) ? Integer.valueOf(getResolution().split("x")[0]).intValue() : 0;
    }

    public int getHeight()
    {
        // Same test as getWidth, but reads the part after the "x": "1920x1080" gives 1080.
        return (getResolution() != null && getResolution().split("x").length == 2) ? Integer.valueOf(getResolution().split("x")[1]).intValue() : 0;
    }


    public Long getLastModified() {
        return this.lastModified;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getTitle() {
        return this.title;
    }


    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
    public void setBitrate(Long bitrate) {
        this.bitrate = bitrate;
    }

    public void setSampleRate(Long sampleRate) {
        this.sampleRate = sampleRate;
    }
    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }
    public void setDuration(Long duration) {
        this.duration = duration;
    }
    public void setGenre(String genre) {
        this.genre = genre;
    }
    public void setProtocolInfo(ProtocolInfo2 protocolInfo) {
        this.protocolInfo = protocolInfo;
    }
    public void setResolution(int width, int height) {
        // Writes the same "<width>x<height>" form that getWidth and getHeight parse, so
        // setResolution(640, 480) stores "640x480", which reads back as 640 and 480.
        resolution = width + "x" + height;
    }
    /**
     * Stores the text unchanged. Only a value with exactly one "x" between two integers gives
     * nonzero width and height.
     */
    public void setResolutionText(String resolution) {
        this.resolution = resolution;
    }
    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public MediaResource(String contentFormat, Long createTime, String mediaCreator, Long filesize,
                                    String title) {
        // Describes an HTTP GET resource with the given content format and "*" in the other two
        // fields, then fills the rest through the ProtocolInfo2 five-argument constructor.
        this(new ProtocolInfo2(Protocol.HTTP_GET, "*", contentFormat, "*"),
                createTime,
                mediaCreator,
                filesize,
                title);
    }

    public MediaResource(ProtocolType transportProtocolType, Long createTime,
                                    String mediaCreator, Long filesize, String title) {
        // Defers building the protocol info to ProtocolInfo2's single-type constructor, then fills
        // the same fields as the ProtocolInfo2 five-argument constructor.
        this(new ProtocolInfo2(transportProtocolType), createTime, mediaCreator, filesize,
                title);
    }

    public MediaResource(ProtocolType type, Long createTime, String title) {
        this(new ProtocolInfo2(type), createTime, title);
    }

    public MediaResource(ProtocolInfo2 protocolInfo, Long createTime, String title) {
        // Sets only protocol info, create time and title. Every other field stays null until a
        // setter runs.
        this.protocolInfo = protocolInfo;
        this.createTime = createTime;
        this.title = title;
    }

    public MediaResource(ProtocolInfo2 protocolInfo, Long createTime, String mediaCreator,
                                    Long filesize, String title) {
        this.protocolInfo = protocolInfo;
        this.createTime = createTime;
        this.creator = mediaCreator;
        this.fileSize = filesize;
        this.title = title;
    }

    public MediaResource(URI uri, ProtocolInfo2 protocolInfo, Long createTime, String creator,
                                    Long fileSize, Long lastModified, Long bitrate, Long duration,
                                    Long sampleRate, String genre, String resolution, String title) {
        // The only constructor that sets every field, including uri and resolution.
        this.uri = uri;
        this.protocolInfo = protocolInfo;
        this.createTime = createTime;
        this.creator = creator;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.bitrate = bitrate;
        this.duration = duration;
        this.sampleRate = sampleRate;
        this.genre = genre;
        this.resolution = resolution;
        this.title = title;
    }
}
