/*
 * Groups integer and string result codes as interface constants.
 */
package app.core;

public interface ResultCodes2 {

    /**
     * Interface fields are implicitly public, static and final, so an implementing class can use
     * them unqualified.
     */
    int CODE_ONE = 1;
    int CODE_MINUS_ONE = -1;
    int CODE_MINUS_TWO = -2;
    int CODE_ZERO = 0;
    int CODE_TWO = 1;
    String CODE_TEN = "10";
    String CODE_ELEVEN = "11";

    int CODE_MINUS_FOUR = -4;
    int CODE_MINUS_FIVE = -5;
    int CODE_MINUS_SIX = -6;
    int CODE_MINUS_SEVEN = -7;
    int CODE_MINUS_EIGHT = -8;
    int CODE_MINUS_NINE = -9;
    String CODE_FORTY_ONE = "41";
    String CODE_THIRTY_TWO = "32";

}
