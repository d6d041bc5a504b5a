/*
 * Each static method makes one connection.send call with null as the second argument, and any
 * IOException propagates to the caller.
 */
package app.core;

import io.sentry.core.SentryEnvelope;
import io.sentry.core.SentryEvent;
import io.sentry.core.transport.Connection;

import java.io.IOException;

/** Sends Sentry events and envelopes through a {@link Connection}. */
public final class SentrySender {

  public static void sendEvent(Connection connection, SentryEvent event) throws IOException {
    connection.send(event, null);
  }

  public static void sendEnvelope(Connection connection, SentryEnvelope envelope)
      throws IOException {
    connection.send(envelope, null);
  }
}
