/*
 * Puts either a LocalServerSocket (kind 0) or a java.net ServerSocket (any other kind) behind the
 * SocketWrapper interface. Each method switches on kind and casts the stored Closeable. accept
 * wraps each accepted connection in a PlatformSocketWrapper tagged 0 for local and 1 for network.
 */
package app.core.v100800;

import android.net.LocalServerSocket;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;

public final class ServerSocketWrapper extends SocketWrapper {
    public final int kind;
    public final Closeable socket;

    /**
     * kind must match the socket's real type; a mismatch throws ClassCastException on the first
     * accept, close or getSocket call.
     */
    public ServerSocketWrapper(Closeable socket, int i) {
        super();
        this.kind = i;
        this.socket = socket;
    }

    @Override
    public final PlatformSocketWrapper accept() {
        // the IOException from accept() is passed on without being declared
        try {
            int i = this.kind;
            Closeable closeable = this.socket;
            switch (i) {
                case 0:
                    return new PlatformSocketWrapper(((LocalServerSocket) closeable).accept(), 0);
                default:
                    // Every non-zero kind is treated as a network ServerSocket.
                    return new PlatformSocketWrapper(((ServerSocket) closeable).accept(), 1);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public final void close() throws IOException {
        int i = this.kind;
        Closeable closeable = this.socket;
        switch (i) {
            case 0:
                ((LocalServerSocket) closeable).close();
                return;
            default:
                ((ServerSocket) closeable).close();
                return;
        }
    }

    @Override
    public final Closeable getSocket() {
        switch (this.kind) {
            case 0:
                return (LocalServerSocket) this.socket;
            default:
                return (ServerSocket) this.socket;
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The method never
     * returns normally; its RuntimeException return type only lets accept write throw in front of
     * the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
