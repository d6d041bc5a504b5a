/*
 * Adds a header text and a header flag to a copy of a Country; a null country leaves its fields
 * null.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import com.platform.usercenter.basic.annotation.Keep;

@Keep
public class CountryHeader extends Country {
    public String header;
    public boolean isHeader;

    public CountryHeader(Country country, boolean isHeader, String header) {
        super(country);
        this.header = header;
        this.isHeader = isHeader;
    }
}
