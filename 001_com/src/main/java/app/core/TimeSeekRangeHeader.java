/*
 * Reads and writes a DLNA header whose value holds a time range and an optional seek range.
 * TimeValueParser and TimeSeekParser parse the text, and each part's format method prints it. The
 * text is the time range, then a single space and the seek range when one is set, and setString
 * reads the same layout.
 */
package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.types.InvalidValueException;
import org.fourthline.cling.support.model.dlna.message.header.DLNAHeader;

public class TimeSeekRangeHeader
        extends DLNAHeader<TimeSeekRangeValue> {
    public TimeSeekRangeHeader()
    {
    }

    public TimeSeekRangeHeader(TimeSeekRangeValue value)
    {
        setValue(value);
    }

    @Override
    public String getString() {
        TimeSeekRangeValue _r = getValue();
        String timeStart = _r.getTimeRange().format();
        if (_r.getSeekRange() != null) {
            String seekRangeFormat = _r.getSeekRange().format(true);
            return timeStart + " " + seekRangeFormat;
        }
        return timeStart;
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        // Empty text is rejected here. Text made only of spaces splits into an empty array and
        // reaches the final throw instead.
        if (s.length() == 0)
            throw new InvalidHeaderException("Invalid TimeSeekRange header value: " + s);

        String[] strArray = s.split(" ");
        if (strArray.length > 0) {
            try{
                TimeSeekRangeValue rangeHeader = new TimeSeekRangeValue(
                        TimeValueParser.parse(strArray[0]));

                // Only the first two space-separated tokens are used; for example, "A B C" parses
                // A as the time range and B as the seek range, and ignores C.
                if (strArray.length > 1) {
                    rangeHeader.setSeekRange(
                            TimeSeekParser.parse(strArray[1]));
                }

                setValue(rangeHeader);
                return;
            }catch (InvalidValueException invalidValueException1) {
                // Parser failures are rethrown as InvalidHeaderException, carrying the input text
                // and the original message.
                throw new InvalidHeaderException("Invalid TimeSeekRange header value: " + s +
                        "; " + invalidValueException1.getMessage());
            }

        }

        throw new InvalidHeaderException("Invalid TimeSeekRange header value: " + s);
    }
}
