/*
 * Builds result Cursors through CursorUtils.fromMap from a map with "code" and "msg" keys. The
 * values come from an exception, a GameResponse, a boolean outcome or explicit arguments.
 */
package app.core;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import com.nearme.instant.dispatcher.response.GameResponse;

public class ResponseCursors {
    public static final String KEY_CODE = "code";

    public static final String KEY_MSG = "msg";

    /**
     * The code is always GameResponse.FAIL's, and the message is the exception's getMessage(),
     * which may be null.
     */
    public static Cursor errorCursor(Exception ex) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ResponseCursors.KEY_CODE, GameResponse.FAIL.getCode());
        map.put(ResponseCursors.KEY_MSG, ex.getMessage());
        return CursorUtils.fromMap(map);
    }

    public static Cursor responseCursor(GameResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ResponseCursors.KEY_CODE, response.getCode());
        map.put(ResponseCursors.KEY_MSG, response.getMsg());
        return CursorUtils.fromMap(map);
    }

    /**
     * true selects GameResponse.SUCCESS and false selects GameResponse.FAIL; the code and the
     * message both come from the chosen constant.
     */
    public static Cursor resultCursor(boolean flag) {
        int v = (flag ? GameResponse.SUCCESS : GameResponse.FAIL).getCode();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ResponseCursors.KEY_CODE, v);
        map.put(ResponseCursors.KEY_MSG, (flag ? GameResponse.SUCCESS : GameResponse.FAIL).getMsg());
        return CursorUtils.fromMap(map);
    }

    /**
     * Accepts any code and message, including values not defined by GameResponse.
     */
    public static Cursor buildCursor(int code, String msg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ResponseCursors.KEY_CODE, code);
        map.put(ResponseCursors.KEY_MSG, msg);
        return CursorUtils.fromMap(map);
    }
}
