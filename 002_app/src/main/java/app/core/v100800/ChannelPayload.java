package app.core.v100800;

import android.os.ParcelFileDescriptor;

import java.util.List;

/** What a message channel carries: a code, data (a String or byte[]) and file streams. */
public class ChannelPayload {
    public int code;
    public Object data;
    public List<ParcelFileDescriptor> streams;
}
