package app.core.v100800;

import org.brivirel.render.jsruntime.serialize.JavaSerializeArray;
import org.json.JSONArray;

/** A list of scan result objects as the nearby feature answers it. */
public class JsonList extends JavaSerializeArray {
    public JsonList() {
        super();
    }

    public JsonList(JSONArray json) {
        super(json);
    }

    public void add(Object value) {
        put(value);
    }
}
