/*
 * A plain mutable packet holder. index and version default to -1 unless a constructor sets index,
 * and code defaults to 0.
 */
package app.core;

public class SocketPacket<T> {
    public int code;
    public int index = -1;
    public String message;
    public String tag;
    public T value;
    public int version = -1;

    public SocketPacket() {
    }

    public SocketPacket(int index) {
        this.index = index;
    }

    public SocketPacket(int index, T value) {
        this.index = index;
        this.value = value;
    }
}
