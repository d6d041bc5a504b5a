/*
 * Holds a session's identity strings and a concurrent attribute map. It also holds the send
 * transport's ICE, DTLS and SCTP strings, the router and local capability strings, and a map from
 * receive transport id to ICE parameters. clear() resets only the transport and capability state;
 * the identity fields stay set, and clearAttributes empties the attributes separately. Both maps
 * are ConcurrentHashMap, so several threads can put and remove entries without extra locking,
 * while the plain string fields are neither volatile nor guarded.
 */
package app.zalnelor.producer;

import java.util.Map;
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

	/**
	 * Returns the live map, so changes the caller makes show up here and in later calls.
	 */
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

	/**
	 * ConcurrentHashMap rejects null, so a null key or value throws NullPointerException.
	 */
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

	/**
	 * The argument is stored as the token that getToken returns.
	 */
	public void setToken(String roomName) {
		this.token = roomName;
	}

	/**
	 * The argument is stored as the room name that getRoomName returns.
	 */
	public void setRoomName(String token) {
		this.roomName = token;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * A null key throws NullPointerException from the map.
	 */
	public void removeAttribute(@NotNull String key) {
		this.attributes.remove(key);
	}

	public String getExtra() {
		return extra;
	}

	private String sendTransportId = null;
	private String sendIceParameters = null;
	private String sendIceCandidates = null;
	private String sendDtlsParameters = null;
	private String sendSctpParameters = null;
	private String routerRtpCapabilities = null;
	private String localRtpCapabilities = null;
	private String localSctpCapabilities = null;
	// receive transport id -> its ICE parameters
	private final ConcurrentHashMap<String, String> recvIceParameters = new ConcurrentHashMap<String, String>();

	/**
	 * sessionId, userId, streamId, mediaType, token, roomName, label, extra and the attributes map
	 * keep their values.
	 */
	public void clear() {
		sendTransportId = sendIceParameters = sendIceCandidates = sendDtlsParameters = sendSctpParameters = null;
		routerRtpCapabilities = localRtpCapabilities = localSctpCapabilities = null;
		recvIceParameters.clear();
	}

	public String getSendTransportId() { return sendTransportId; }
	public void setSendTransportId(String id) { sendTransportId = id; }
	public String getSendIceParameters() { return sendIceParameters; }
	public void setSendIceParameters(String ice) { sendIceParameters = ice; }
	public String getSendIceCandidates() { return sendIceCandidates; }
	public void setSendIceCandidates(String candidates) { sendIceCandidates = candidates; }
	public String getSendDtlsParameters() { return sendDtlsParameters; }
	public void setSendDtlsParameters(String dtls) { sendDtlsParameters = dtls; }
	public String getSendSctpParameters() { return sendSctpParameters; }
	public void setSendSctpParameters(String sctp) { sendSctpParameters = sctp; }
	public String getRouterRtpCapabilities() { return routerRtpCapabilities; }
	public void setRouterRtpCapabilities(String caps) { routerRtpCapabilities = caps; }
	public String getLocalRtpCapabilities() { return localRtpCapabilities; }
	/**
	 * Stores the value that getLocalRtpCapabilities reads back. setSctpCapabilities likewise feeds
	 * getLocalSctpCapabilities.
	 */
	public void setRtpCapabilities(String caps) { localRtpCapabilities = caps; }
	public String getLocalSctpCapabilities() { return localSctpCapabilities; }
	public void setSctpCapabilities(String caps) { localSctpCapabilities = caps; }

	/**
	 * This getter and the next return the same live map, keyed by transport id.
	 */
	public Map<String, String> getRecvTransports() { return recvIceParameters; }
	public Map<String, String> getRecvIceParametersMap() { return recvIceParameters; }
	/**
	 * Overwrites any earlier entry for the id. A null id or null parameters throws, unlike
	 * updateRecvIceParameters, which skips the put when either is null.
	 */
	public void addRecvTransportInfo(String transportId, String iceParameters) { recvIceParameters.put(transportId, iceParameters); }
	public void updateRecvIceParameters(String transportId, String iceParameters) {
		if (transportId != null && iceParameters != null) recvIceParameters.put(transportId, iceParameters);
	}
	public void removeRecvTransportInfo(String transportId) { recvIceParameters.remove(transportId); }
}
