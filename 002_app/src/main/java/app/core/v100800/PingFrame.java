/*
 * Task that writes one ping frame with ack set on an H2Connection, using two ints as its payload.
 */
package app.core.v100800;

import java.io.IOException;

public final class PingFrame extends NamedTask {

    public final H2Connection connection;

    public final boolean ack;

    public final int payload1;
    public final int payload2;

    public PingFrame(H2Connection h2Connection, int i, int i2) {
        // The task name includes the connection name and both ints as 8-digit hex.
        super("OkHttp %s ping %08x%08x", h2Connection.name, Integer.valueOf(i), Integer.valueOf(i2));
        this.connection = h2Connection;
        // This constructor always creates an acknowledgement ping.
        this.ack = true;
        this.payload1 = i;
        this.payload2 = i2;
    }

    @Override // NamedTask
    public final void execute() {
        H2Connection connection = this.connection;
        int payload1 = this.payload1;
        int payload2 = this.payload2;
        boolean ack = this.ack;
        connection.getClass();
        try {
            connection.writer.ping(payload1, payload2, ack);
        } catch (IOException e1) {
            connection.fail(e1);
        }
    }
}
