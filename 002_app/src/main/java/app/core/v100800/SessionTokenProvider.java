package app.core.v100800;

/**
 * Exposes the session token of the implementing object.
 */
public interface SessionTokenProvider {
  android.support.v4.media.session.b getSessionToken();
}
