package com.ixtavio.mobad.model.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class IOUtils {
    /**
     * Reads the whole stream into a UTF-8 string through a 1024-byte buffer. It closes the
     * buffered wrapper, and with it the given stream, whether reading succeeds or fails.
     */
    public static final String readString(InputStream inputStream) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        Throwable t = null;
        try {
            byte[] b = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Loops until read returns -1; reads of zero bytes are simply skipped.
            for(int size = bufferedInputStream.read(b); size != -1; size = bufferedInputStream.read(b)) {
                if (size > 0) {
                    out.write(b, 0, size);
                }
            }

            // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
            // reads is still decoded correctly.
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (Throwable e) {
            // Remembers the failure so that a later close error is attached to it as suppressed
            // rather than replacing it.
            t = e;
            throw e;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Throwable closeError) {
                    // without an earlier failure the close error is thrown itself
                    if (t == null) {
                        throw closeError;
                    }
                    t.addSuppressed(closeError);
                }
            }

        }
    }
}
