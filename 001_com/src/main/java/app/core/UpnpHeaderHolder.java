/*
 * Pairs a UpnpHeader with an int headerType, which callers read back through the two getters. Each
 * constructor fills in what it is not given: headerType defaults to MXHeader.DEFAULT_VALUE and
 * header to the SearchTargetHeader from the field initializer.
 */
package app.core;

import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.message.header.MXHeader;

public class UpnpHeaderHolder {
    public int headerType;
    /**
     * Field initializers run before each constructor body, so any constructor given a header
     * replaces this default instance.
     */
    public UpnpHeader header = new SearchTargetHeader();

    public UpnpHeaderHolder() {
        this.headerType = MXHeader.DEFAULT_VALUE.intValue();
    }

    public int getHeaderType() {
        return this.headerType;
    }

    public UpnpHeader getHeader() {
        return this.header;
    }

    public UpnpHeaderHolder(UpnpHeader pHeader) {
        this.headerType = MXHeader.DEFAULT_VALUE.intValue();
        this.header = pHeader;
    }

    public UpnpHeaderHolder(UpnpHeader pHeader, int pHeaderType) {
        MXHeader.DEFAULT_VALUE.intValue();
        this.header = pHeader;
        this.headerType = pHeaderType;
    }

    public UpnpHeaderHolder(int pHeaderType) {
        this.headerType = MXHeader.DEFAULT_VALUE.intValue();
        this.headerType = pHeaderType;
    }
}
