/*
 * Sorts a failure reported while loading a composition. Socket, channel, interrupted or timed-out
 * I/O, protocol, TLS, unknown-host and unknown-service errors are only logged as warnings. Any
 * other error is rethrown as an IllegalStateException that wraps it.
 */
package app.core.v100800;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class CompositionErrorHandler implements ResultCallback {
   @Override
   public final void onResult(Object result) {
      Throwable error = (Throwable)result;
      // A null result matches none of the types and is thrown with a null cause, while a
      // non-Throwable result fails the cast.
      if (!(error instanceof SocketException) && !(error instanceof ClosedChannelException) && !(error instanceof InterruptedIOException) && !(error instanceof ProtocolException) && !(error instanceof SSLException) && !(error instanceof UnknownHostException) && !(error instanceof UnknownServiceException)) {
         throw new IllegalStateException("Unable to parse composition", error);
      } else {
         LogUtils.warn("Unable to load composition.", error);
      }
   }
}
