package org.brivirel.features;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.JSArrayBuffer;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.SerializeObject;

/**
 * system.decode: decode answers at once the text of an ArrayBuffer in the given encoding (UTF-8
 * by default). The params come raw, so the buffer reaches the feature as the ArrayBuffer itself;
 * their keys (buffer, encoding) are those system.file's writeArrayBuffer and readText take,
 * chosen here (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Decode.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Decode.ACTION_DECODE, mode = Extension.Mode.SYNC, normalize = Extension.Normalize.RAW)
        })
public class Decode extends FeatureExtension {
    public static final String FEATURE_NAME = "system.decode";
    public static final String ACTION_DECODE = "decode";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_DECODE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        SerializeObject params = request.getSerializeParams();
        Object buffer = params == null ? null : params.opt("buffer");
        if (!(buffer instanceof JSArrayBuffer)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "buffer must be an ArrayBuffer");
        }
        Charset charset;
        try {
            charset = Charset.forName(params.optString("encoding", "UTF-8"));
        } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "unsupported encoding: " + params.optString("encoding"));
        }
        ByteBuffer bytes = ((JSArrayBuffer) buffer).getByteBuffer().duplicate();
        bytes.rewind();
        return new Response(charset.decode(bytes).toString());
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
