package com.heytap.mspsdk.core;

/**
 * One calendar field mapping (app.core.v100800.CalendarImpl.fieldMappings): the JSON key, the events column and
 * the value kind (0 text, 1 long, 2 boolean stored as "1"/"0"); d is the mapping's fixed third argument.
 */
public final class CalendarFieldMapping {
    public final int valueKind;
    public final String jsonKey;
    public final int d;
    public final String column;

    public CalendarFieldMapping(int valueKind, String jsonKey, int d, String column) {
        this.valueKind = valueKind;
        this.jsonKey = jsonKey;
        this.d = d;
        this.column = column;
    }
}
