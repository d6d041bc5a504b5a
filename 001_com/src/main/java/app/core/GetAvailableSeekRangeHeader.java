/*
 * Holds a DLNA header whose value is a plain string. getString returns the stored value, and
 * setString stores the text unchanged. The no-argument constructor starts from an empty string,
 * which setString itself rejects with InvalidHeaderException.
 */
package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.support.model.dlna.message.header.DLNAHeader;

public class GetAvailableSeekRangeHeader extends  DLNAHeader<String>{
    public GetAvailableSeekRangeHeader(String value){
      setValue(value);
    }
    public GetAvailableSeekRangeHeader(){
        setValue("");
    }


    @Override public String getString() {
        return getValue();
    }

    @Override public void setString(String value) throws InvalidHeaderException {
        if (value.length() == 0) {
            throw new InvalidHeaderException("Invalid GetAvailableSeekRange header value: " + value);
        }
        setValue(value);
    }
}
