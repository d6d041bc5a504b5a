/*
 * Byte and int constants for parsing HTTP text: CR, LF and the CRLF line ending, the space, tab,
 * colon and semicolon separators, and zero and negative int values.
 */
package app.core;

public interface HttpTokens {

    public static final byte CR = 13;

    public static final byte LF = 10;
    
    public static final byte [] CRLF = { CR, LF };

    public static final byte SPACE = 0x20;
    
    public static final byte TAB = 0x09;
    
    public static final byte COLON = ':';
    
    public static final byte SEMICOLON = ';';

    public static final int ZERO = 0;
    
    public static final int NEG_ONE = -1;

    public static final int NEG_TWO = -2;

    public static final int NEG_THREE = -3;

    public static final int NEG_FOUR = -4;
    
}
