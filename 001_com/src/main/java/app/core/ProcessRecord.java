/*
 * Pairs a process id with its Messenger and a list of ProcessMessage entries. toString builds its
 * text once, stores it in cachedDescription and returns that stored string on later calls.
 */
package app.core;

import android.os.Messenger;

import java.util.ArrayList;

public class ProcessRecord {
    public final int pid;
    public final Messenger messenger;
    public final ArrayList<ProcessMessage> messages = new ArrayList<>();
    public String cachedDescription;

    public ProcessRecord(int pid, Messenger messenger) {
        this.pid = pid;
        this.messenger = messenger;
    }

    @Override
    public String toString() {
        String cached = this.cachedDescription;
        if (cached != null) {
            return cached;
        }
        // For example, pid 1234 with identity hash 1a2b gives ProcessRecord{1a2b p1234}.
        StringBuilder sb = new StringBuilder(128);
        sb.append("ProcessRecord{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" p");
        sb.append(this.pid);
        sb.append('}');
        String description = sb.toString();
        this.cachedDescription = description;
        return description;
    }
}
