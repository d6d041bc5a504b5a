/*
 * Base state for code that uses a datagram socket: the socket itself, a running flag, a counter
 * and a lock shared by every instance.
 */
package app.core.v100800;

import java.net.DatagramSocket;

public abstract class SocketHolder {
    /**
     * Every instance copies the same static lock, so all holders synchronize on one object.
     */
    public final SharedLock lock = sharedLock;
    public boolean running;
    public DatagramSocket socket;
    public int counter;

    static {
        new SocketHolderCompanion(0);
    }

    public static final SharedLock sharedLock = new SharedLock();

    /**
     * Closing clears both the socket and the running flag; with a null socket it only resets those
     * fields.
     */
    public final void closeSocket() {
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            Intrinsics.closeQuietly(datagramSocket);
            datagramSocket.close();
        }
        this.socket = null;
        this.running = false;
    }
}
