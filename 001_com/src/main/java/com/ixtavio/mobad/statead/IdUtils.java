/*
 * Produces identifiers as random UUID strings in standard hyphenated form.
 */
package com.ixtavio.mobad.statead;

import java.util.UUID;

public class IdUtils {

    public static final String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
