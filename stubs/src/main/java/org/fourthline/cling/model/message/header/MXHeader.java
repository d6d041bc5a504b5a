// Stand-in for cling (org.fourthline.cling, not served): the MX header of a search, seconds a device may wait before it answers (called members only).
package org.fourthline.cling.model.message.header;

public class MXHeader {

    public static final Integer DEFAULT_VALUE = 3;
}
