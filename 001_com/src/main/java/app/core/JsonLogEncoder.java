/*
 * Collects each written chunk as a JSON object {"log":"text"}, comma-separated and without
 * enclosing brackets. finish turns the collected text into bytes, stores them in output and
 * resets. Writing "a" then "b" yields {"log":"a"},{"log":"b"}.
 */
package app.core;

public final class JsonLogEncoder extends BaseEncoder {
    public StringBuilder buffer;
    public boolean first;

    public JsonLogEncoder() {
        this.buffer = new StringBuilder();
        this.first = true;
    }

    public JsonLogEncoder(final BaseEncoder baseEncoder) {
        super(baseEncoder);
        this.buffer = new StringBuilder();
        this.first = true;
    }

    @Override
    public final byte[] finish(final byte[] data) {
        final byte[] result = this.output = DateFormatter.toBytes(this.buffer.toString());
        this.first = true;
        this.buffer.delete(0, this.buffer.length());
        return result;
    }

    @Override
    public final void write(byte[] data) {
        final String text = DateFormatter.fromBytes(data);
        if (this.first) {this.first = false;
        } else {this.buffer.append(",");
        }
        this.buffer.append("{\"log\":\"").append(escape(text)).append("\"}");
    }

    /**
     * Escapes quote and backslash with a leading backslash, and each control character below 0x20
     * as backslash-u plus four hex digits; other characters pass through unchanged.
     */
    private static String escape(final String s) {
        final StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == '"' || c == '\\') {sb.append('\\').append(c);
            } else if (c < 0x20) {sb.append(String.format("\\u%04x", (int) c));
            } else {sb.append(c);
            }
        }
        return sb.toString();
    }
}
