package app.core;

import org.json.JSONObject;

/**
 * Collects written entries into one comma-joined string. The output has no enclosing brackets, and
 * the text is escaped as a JSON string.
 */
public class JsonLogWriter extends TraceSource {
    public StringBuilder mBuilder = new StringBuilder();
    public boolean mFirst = true;

    public JsonLogWriter() {}

    public JsonLogWriter(TraceSource next) {
        super(next);
    }

    // 输出已收集的日志条目并重置缓冲区
    @Override
    public byte[] finish(byte[] data) {
        byte[] result = ByteStringCodec.encode(this.mBuilder.toString());
        // Emitted before the reset, so the next batch starts with no leading comma.
        emit(result);
        this.mFirst = true;
        this.mBuilder.delete(0, this.mBuilder.length());
        return result;
    }

    // 每条日志追加为 {"log":"..."}，条目之间以逗号分隔
    @Override
    public void write(byte[] data) {
        String text = ByteStringCodec.decode(data);
        if (this.mFirst) {
            this.mFirst = false;
        } else {
            this.mBuilder.append(",");
        }
        this.mBuilder.append("{\"log\":").append(JSONObject.quote(text)).append("}");
    }
}
