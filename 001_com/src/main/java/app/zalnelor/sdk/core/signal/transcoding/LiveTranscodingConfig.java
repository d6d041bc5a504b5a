package app.zalnelor.sdk.core.signal.transcoding;

/**
 * The mixing layout handed to OrtcEngine.setLiveTranscoding. The engine does not take it yet
 * (OrtcEngineImpl throws NotImplementException), so it carries nothing.
 */
public class LiveTranscodingConfig {
}
