package app.core;

import android.net.Uri;

import java.util.List;

/**
 * The screen-cast service that SearchController finds as the "IHeyCastProvider" provider: it
 * searches for devices, connects one and casts a source to it, telling its listener.
 */
public interface CastProvider {
    void setListener(CastListener listener);

    void search(int type);

    void stopSearch();

    void connect(CastDevice device);

    List<CastDevice> getDevices();

    void refresh();

    void startScreenCast(Uri dataSource, int type);

    void reset();

    void close();
}
