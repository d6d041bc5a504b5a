// Stand-in for cling (org.fourthline.cling, not served): the CONTENT-TYPE header, a MIME type (called members only).
package org.fourthline.cling.model.message.header;

public class ContentTypeHeader extends UpnpHeader<String> {

    public static final String DEFAULT_CONTENT_TYPE_UTF8 = "text/xml;charset=\"utf-8\"";

    public ContentTypeHeader(String contentType) {
        setValue(contentType);
    }

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        setValue(s);
    }
}
