/*
 * Wraps a map through RequestParams2 and exposes one long value, returning -1 when parseLongValue
 * throws either exception.
 */
package app.core.v100800;

import java.util.Map;

public class BaseParams extends RequestParams2 {
    public BaseParams(Map map) {
        super(map);
    }

    public long getLongValue() {
        long j = -1;
        try {
            return parseLongValue();
        } catch (com.fenrenia.oaps.be e) {
            return j;
        } catch (NumberFormatException e2) {
            return j;
        }
    }
}
