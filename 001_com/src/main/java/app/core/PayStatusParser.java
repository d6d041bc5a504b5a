package app.core;

/**
 * Reads the cashier page's pay status into the result code PayActivity hands back to Pay.
 */
public class PayStatusParser {

    // chosen here: a status that is not a number gets 300, the code Pay reads when none is given
    public static final int CODE_UNKNOWN = 300;

    public static int parse(String payStatus) {
        if (payStatus == null) {
            return CODE_UNKNOWN;
        }
        try {
            return Integer.parseInt(payStatus.trim());
        } catch (NumberFormatException e) {
            return CODE_UNKNOWN;
        }
    }
}
