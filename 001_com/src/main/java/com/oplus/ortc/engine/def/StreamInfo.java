/*
 * Describes a media stream by id, producing user, kind and server id.
 */
package com.oplus.ortc.engine.def;

public class StreamInfo {
    public static enum StreamType {
        AUDIO,
        VIDEO
    }

    public String mStreamId;
    public UserInfo mProducerUser;
    public StreamType mType;
    public String mServerId;

    /**
     * Maps "audio" and "video" to their kinds and any other string to AUDIO; a null string throws
     * NullPointerException in the switch.
     */
    public static StreamType getStreamType(String typeStr) {
        switch (typeStr) {
            case "audio":
                return StreamType.AUDIO;
            case "video":
                return StreamType.VIDEO;
        }

        return StreamType.AUDIO;
    }
}
