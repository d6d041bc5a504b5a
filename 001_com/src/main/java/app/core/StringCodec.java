/*
 * Contract for turning a string into an encoded form and decoding one.
 */
package app.core;

public interface StringCodec {

    String encode(String str);

    String decode(String encodedStr);
}
