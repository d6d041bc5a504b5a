/*
 * Integer ids counted from 900000000: FIRST, SECOND and THIRD are 900000001 to 900000003, and the
 * non-final NEXT_ID starts at 900000004.
 */
package app.core;

public class IdConstants {
    public static final int BASE_ID = 900000000;
    public static final int FIRST_ID = BASE_ID + 1;
    public static final int SECOND_ID = FIRST_ID + 1;
    public static int NEXT_ID = FIRST_ID + 3;
    public static final int THIRD_ID = FIRST_ID + 2;
}
