/*
 * Wraps either a LocalSocket (kind 0) or a Socket (any other kind) and routes close and stream
 * calls to it through casts.
 */
package app.core.v100800;

import android.net.Credentials;
import android.net.LocalSocket;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class PlatformSocketWrapper extends SocketEndpoint {
    public final Closeable handle;
    /**
     * Must match the handle's actual type, or the casts below throw ClassCastException.
     */
    public final int kind;

    public PlatformSocketWrapper(Closeable closeable, int i) {
        super();
        this.kind = i;
        this.handle = closeable;
    }

    @Override
    public final void close2() throws IOException {
        Closeable closeable = this.handle;
        switch (this.kind) {
            case 0:
                ((LocalSocket) closeable).close();
                return;
            default:
                ((Socket) closeable).close();
                return;
        }
    }

    @Override
    public final Credentials getPeerCredentials() throws IOException {
        switch (this.kind) {
            case 0:
                return ((LocalSocket) this.handle).getPeerCredentials();
            default:
                // Network sockets have no peer credentials here, so null is returned.
                return null;
        }
    }

    @Override
    public final InputStream getInputStream2() throws IOException {
        Closeable closeable = this.handle;
        switch (this.kind) {
            case 0:
                return ((LocalSocket) closeable).getInputStream();
            default:
                return ((Socket) closeable).getInputStream();
        }
    }

    @Override
    public final OutputStream getOutputStream2() throws IOException {
        Closeable closeable = this.handle;
        switch (this.kind) {
            case 0:
                return ((LocalSocket) closeable).getOutputStream();
            default:
                return ((Socket) closeable).getOutputStream();
        }
    }
}
