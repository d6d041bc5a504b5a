package com.heytap.mspsdk.core;

/**
 * One calendar field mapping (app.core.v100800.CalendarImpl.fieldMappings): the JSON key a, the events column b_2 and
 * the value kind c (0 text, 1 long, 2 boolean stored as "1"/"0"); d is the mapping's fixed third argument.
 */
public final class CalendarFieldMapping {
    public final int c;
    public final String a;
    public final int d;
    public final String b_2;

    public CalendarFieldMapping(int c, String a, int d, String b2) {
        this.c = c;
        this.a = a;
        this.d = d;
        this.b_2 = b2;
    }
}
