/*
 * Checked exception whose message names the operation refused because the runtime is busy.
 */
package com.nearme.instant.game.exception;

import java.util.Locale;

public class BusyException  extends Exception {

    public BusyException(String operation) {
        super(String.format(Locale.US, "Runtime is busy, can't execute operation: %s", operation));
    }
}
