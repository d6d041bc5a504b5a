/*
 * Contract for reading and changing a device's mode, state and a set of boolean flags. Most
 * methods may throw RemoteException, but setMuted, setSize and isRunning declare none.
 */
package app.core;

import android.os.RemoteException;

public interface DeviceSettingsService {
    int getMode() throws RemoteException;

    int getState() throws RemoteException;

    /**
     * Mode and state are plain ints, and the interface sets no range for them.
     */
    void setMode(int mode) throws RemoteException;

    void setState(int state) throws RemoteException;

    void setMuted(boolean muted);

    boolean isEnabled() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    boolean isActive() throws RemoteException;

    boolean isReady() throws RemoteException;

    void setActive(boolean active) throws RemoteException;

    void setSize(int width, int height);
    void setEntered(boolean entered) throws RemoteException;

    boolean isRunning();

    void setRunning(boolean running) throws RemoteException;

    boolean isLocked() throws RemoteException;

    boolean isPaused() throws RemoteException;

    void setLocked(boolean locked) throws RemoteException;

    void setPausedState(boolean paused) throws RemoteException;

    void setLooping(boolean isLooping) throws RemoteException;

    boolean isLooping() throws RemoteException;
}
