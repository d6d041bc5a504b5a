package app.zalnelor.producer;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class MediaCapabilities {
	private String sessionId = null;
	private String userId = null;
	private String streamId = null;
	private String mediaType = null;

	private String token = null;
	private String roomName = null;
	private String label = null;
	private String extra = null;

	private final ConcurrentHashMap<String, String> attributes = new ConcurrentHashMap<String, String>();

	public  void clearAttributes() {
		attributes.clear();
	}

	public String getUserId() {
		return userId;
	}

	public String getStreamId() {
		return streamId;
	}

	public ConcurrentHashMap<String, String> getAttributes() {
		return attributes;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLabel() {
		return label;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getToken() {
		return token;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void putAttribute(@NotNull String key, String value) {
		this.attributes.put(key, value);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setToken(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomName(String token) {
		this.token = token;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void removeAttribute(@NotNull String key) {
		this.attributes.remove(key);
	}

	public String getExtra() {
		return extra;
	}
}
