package app.core.v100800;

import java.util.ArrayList;

/** Told when the host list, or the list of one host, changes. */
public interface HostListListener {
    void onListChanged(ArrayList list);

    void onHostChanged(String host, ArrayList list);
}
