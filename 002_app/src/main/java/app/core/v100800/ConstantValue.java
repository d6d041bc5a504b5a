package app.core.v100800;

import android.os.Messenger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The messenger link to the platform's install service: state 0 unbound, 1 binding, 2 bound. Tasks queued
 * while binding run once it is bound; its listeners hear a failure when the service goes away.
 */
public final class ConstantValue {
    public final AtomicInteger state = new AtomicInteger(0);
    public Messenger messenger;
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public final ArrayList<Object> listeners = new ArrayList<>();
}
