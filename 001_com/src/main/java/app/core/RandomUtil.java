/*
 * Returns a random value from 0 to 9,999,999, widened to long.
 */
package app.core;

import java.util.Random;

public class RandomUtil {
    public static long randomNumber(){
        Random random = new Random();
        return random.nextInt(10000000);
    }
}
