/*
 * Maps a decoder type string to a newly built decoder on each call. Matching is exact and
 * case-sensitive, and null or any other string falls through to DefaultDecoder.
 */
package app.core.v100800;

public final class DecoderFactory {
    public static Decoder create(String decoderType) {
        if ("mk".equals(decoderType)) {
            return new MkDecoder();
        } else if ("gc".equals(decoderType)) {
            return new GcDecoder();
        } else if ("mk_op".equals(decoderType)) {
            return new MarketRouteHandler();
        }
        return new DefaultDecoder();
    }
}
