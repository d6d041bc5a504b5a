/*
 * Holds a volatile ready flag; the int constructor argument is ignored.
 */
package app.core.v100800;

public final class SingletonHolder2 {
    public volatile boolean ready;

    public SingletonHolder2(int i) {
        this();
    }

    private SingletonHolder2() {}
}
