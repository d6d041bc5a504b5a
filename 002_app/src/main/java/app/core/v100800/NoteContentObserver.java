/*
 * Reacts to content changes for a bridge Request: type 0 answers the request's callback with
 * Response.SUCCESS on each change, while any other type reruns NearmeNote.queryNote with the same
 * request.
 */
package app.core.v100800;

import android.database.ContentObserver;
import android.os.Handler;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.nearme.NearmeNote;

public final class NoteContentObserver extends ContentObserver {
    public final int type;
    /**
     * request is mutable and may be null, in which case a change does nothing beyond the
     * superclass call.
     */
    public Request request;

    @Override
    public final void onChange(boolean z) {
        switch (this.type) {
            case 0: {
                super.onChange(z);
                Request request = this.request;
                if (request != null) {
                    request.getCallback().callback(Response.SUCCESS);
                }
                return;
            }
            default: {
                super.onChange(z);
                Request request = this.request;
                if (request != null) {
                    try {
                        NearmeNote.queryNote(request);
                    } catch (Exception e) {
                        // Query failures are only logged, so an exception never leaves onChange.
                        Logger2.log("NearmeNote", "NoteContentObserver queryNote failed");
                    }
                }
                return;
            }
        }
    }

    public NoteContentObserver(Handler handler, Request request, int type) {
        super(handler);
        this.type = type;
        this.request = request;
    }
}
