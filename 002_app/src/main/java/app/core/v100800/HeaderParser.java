package app.core.v100800;

import org.brivirel.render.jsruntime.serialize.SerializeObject;

/** Turns a request's header object into the name, value, name, value... array the download service reads. */
public final class HeaderParser {
    public static String[] parse(Object header) {
        if (!(header instanceof SerializeObject)) {
            return null;
        }
        SerializeObject object = (SerializeObject) header;
        String[] headers = new String[object.length() * 2];
        int i = 0;
        for (String key : object.keySet()) {
            headers[i++] = key;
            headers[i++] = object.optString(key);
        }
        return headers;
    }
}
