package app.core;

import android.os.ParcelFileDescriptor;

import app.core.v100800.ChannelPayload;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.render.jsruntime.serialize.SerializeArray;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;

/**
 * Turns a message JS sends on a channel into what the channel carries. Its keys are the ones
 * ChannelTask.deliverMessage answers with (code, data, uris); each uri's file goes as a read-only
 * stream, a missing one as null so the streams stay aligned with the uris.
 */
public final class MessageConverter {
    public static ChannelPayload convert(ApplicationContext context, SerializeObject message) throws SerializeException {
        ChannelPayload payload = new ChannelPayload();
        if (message == null) {
            return payload;
        }
        payload.code = message.optInt("code");
        Object data = message.opt("data");
        payload.data = data == null || data instanceof byte[] ? data : String.valueOf(data);
        SerializeArray uris = message.optSerializeArray("uris");
        if (uris != null) {
            payload.streams = new ArrayList<>();
            for (int i = 0; i < uris.length(); i++) {
                File file = context.getUnderlyingFile(uris.getString(i));
                ParcelFileDescriptor stream = null;
                try {
                    stream = file == null ? null : ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (FileNotFoundException e) {
                    // a file that cannot be opened goes as null
                }
                payload.streams.add(stream);
            }
        }
        return payload;
    }
}
