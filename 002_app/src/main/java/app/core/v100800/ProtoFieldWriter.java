/*
 * Base for message builders that gather extra protobuf fields by encoding them straight into a
 * ProtoWriter2 over a Buffer2; subclasses produce the Message.
 */
package app.core.v100800;

import com.heytap.nearx.protobuff.wire.FieldEncoding;
import com.heytap.nearx.protobuff.wire.Message;

import java.io.IOException;

public abstract class ProtoFieldWriter {
    public ProtoWriter2 buffer;

    public abstract Message toMessage();

    public final void writeField(int i, FieldEncoding fieldEncoding, Object obj) {
        // The writer is created on the first field written, so a builder that writes no fields
        // never allocates one.
        if (this.buffer == null) {
            Buffer2 buffer2 = new Buffer2();
            this.buffer = new ProtoWriter2(buffer2);
        }
        try {
            fieldEncoding.rawProtoAdapter().encodeWithTag(this.buffer, i, obj);
        } catch (IOException unused) {
            throw new AssertionError();
        }
    }
}
