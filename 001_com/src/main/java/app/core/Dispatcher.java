/*
 * Keeps one process-wide registry of binders by name, plus the component names recorded under each
 * group. registerBinder attaches a death recipient, stores only the first binder for a name and
 * appends the name to its group. When a binder dies it is removed only if it is still the one
 * stored, so a newer registration under the same name survives.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程间共享远程服务管理类
 */

public class Dispatcher {
    public static final String TAG = "Dispatcher";

    // 提供所有组件的信息
    public Map<String, IBinder> binders;

    // 按组名记录已注册的组件名
    public Map<String, List<String>> groups;

    public static volatile Dispatcher instance;

    private Dispatcher() {
        binders = new ConcurrentHashMap<>();
        groups = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public IBinder getBinder(String name) {
        return binders.get(name);
    }

    /**
     * The first registration wins: if the name already exists this returns false and the group is
     * left unchanged. Because the put sits in finally, the binder is stored even when linkToDeath
     * throws, though it then gets no death cleanup.
     */
    public boolean registerBinder(final String name, final IBinder service, String groupName) {
        boolean registerSuccess = false;
        try {
            service.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // Identity check, so a stale recipient from a refused second registration
                    // cannot remove the stored binder.
                    if (binders.get(name) == service) {
                        removeBinder(name);
                    }
                }
            }, 0);
        } catch (RemoteException e) {
            Log2.error(TAG, e.toString());
        } finally {
            if (!binders.containsKey(name)) {
                binders.put(name, service);
                registerSuccess =true;
                addToGroup(name, groupName);
            }
        }
        Log2.debug(TAG, "registerRemoteTransfer: registerSuccess:" + registerSuccess);
        return registerSuccess;
    }

    /**
     * Removes only from binders; the name stays in its group list.
     */
    public final void removeBinder(String name) {
        IBinder remove = binders.remove(name);
    }

    public synchronized String describeGroups() {
        return groups.toString();
    }

    /**
     * The get-then-put and the ArrayList are guarded by the instance lock, shared with
     * describeGroups.
     */
    public final synchronized void addToGroup(String name, String groupName) {
        // A name removed and registered again is appended once more, so a group may list it twice.
        List<String> list = groups.get(groupName);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(groupName, list);
        }
        list.add(name);
    }


}
