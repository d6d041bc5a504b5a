/*
 * Wraps ISentryClient calls in static helpers that mostly fill the arguments a caller leaves out
 * with null, so a capture needs only the client, the payload and an optional scope or hint.
 * Throwables go through captureException, except in captureThrowableWithScopeAndHint, which wraps
 * the throwable in a new SentryEvent and calls captureEvent. captureMessageWithScope likewise
 * builds its event by hand. Each capture helper returns the SentryId the client gives back, while
 * captureSession returns nothing.
 */
package app.core;

import io.sentry.core.ISentryClient;
import io.sentry.core.Scope;
import io.sentry.core.SentryEnvelope;
import io.sentry.core.SentryEvent;
import io.sentry.core.SentryLevel;
import io.sentry.core.Session;
import io.sentry.core.protocol.Message;
import io.sentry.core.protocol.SentryId;

import org.jetbrains.annotations.Nullable;

/**
 * Wrapper of {@link ISentryClient} to simplify API.
 */
public final class SentryCapture {

  public static SentryId captureEnvelope(
      final ISentryClient client, final SentryEnvelope envelope) {
    // The null second argument means no hint goes with the envelope.
    return client.captureEnvelope(envelope, null);
  }

  public static SentryId captureEvent(final ISentryClient client, final SentryEvent event) {
    return client.captureEvent(event, null, null);
  }

  public static SentryId captureEventWithScope(
      final ISentryClient client, final SentryEvent event, final @Nullable Scope scope) {
    return client.captureEvent(event, scope, null);
  }

  public static SentryId captureEventWithHint(
      final ISentryClient client, final SentryEvent event, final @Nullable Object hint) {
    return client.captureEvent(event, null, hint);
  }

  public static SentryId captureThrowable(final ISentryClient client, final Throwable throwable) {
    return client.captureException(throwable, null, null);
  }

  public static SentryId captureThrowableWithScope(
      final ISentryClient client, final Throwable throwable, final @Nullable Scope scope) {
    return client.captureException(throwable, scope, null);
  }

  public static SentryId captureThrowableWithScopeAndHint(
      final ISentryClient client,
      final Throwable throwable,
      final @Nullable Scope scope,
      final @Nullable Object hint) {
    return client.captureEvent(new SentryEvent(throwable), scope, hint);
  }

  public static SentryId captureThrowableWithHint(
      final ISentryClient client, final Throwable throwable, final @Nullable Object hint) {
    return client.captureException(throwable, null, hint);
  }

  public static SentryId captureMessage(
      final ISentryClient client, final String message, final SentryLevel level) {
    return client.captureMessage(message, level, null);
  }

  public static SentryId captureMessageWithScope(
      final ISentryClient client,
      final String message,
      final SentryLevel level,
      final @Nullable Scope scope) {
    // The event is built by hand: the text goes into Message.setFormatted and the level onto the
    // event, and the two-argument captureEvent overload passes no hint.
    final SentryEvent event = new SentryEvent();
    final Message sentryMessage = new Message();
    sentryMessage.setFormatted(message);
    event.setMessage(sentryMessage);
    event.setLevel(level);
    return client.captureEvent(event, scope);
  }

  public static void captureSession(final ISentryClient client, final Session session) {
    client.captureSession(session, null);
  }
}
