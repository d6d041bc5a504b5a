/*
 * Declares two consecutive integer codes, 10111 and 10112, as interface constants.
 */
package app.core;

public interface ErrorCodes4 {
    int CODE_A = 10111;

    int CODE_B = 10112;

}
