/*
 * Converts a BlockConfig to text and back. Encoding uses its ADAPTER and wraps the bytes in
 * Base64; decoding reads the string as US-ASCII first.
 */
package com.ixtavio.mobad.qa.service.strategy;

import com.ixtavio.cmn.an.crypt.Base64Tool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.shield.strategy.proto.BlockConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ShieldConfigCoder {

    public static String encode(BlockConfig config) {
        if (config == null) {
            return "";
        }
        byte[] buf = BlockConfig.ADAPTER.encode(config);
        return Base64Tool.encodeToString(buf);
    }

    public static BlockConfig decode(String config) {
        // A null config encodes to "" and "" decodes to null, so null round-trips. An IOException
        // while decoding also yields null after logging.
        if (config == null || config.isEmpty()) {
            return null;
        }

        try {
            return BlockConfig.ADAPTER.decode(Base64Tool.decode(config.getBytes(StandardCharsets.US_ASCII)));
        } catch (IOException e) {
            LogTool.e("ShieldConfigCoder", "decode() fail", e);
            return null;
        }
    }
}
