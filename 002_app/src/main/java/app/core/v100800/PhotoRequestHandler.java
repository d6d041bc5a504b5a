package app.core.v100800;

import com.nearme.instant.media.ICardTakePhotoCallback;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

/**
 * The take-photo callback of one page request, handed to the host's card media service: code 0
 * brings the photo's data (JSON), 1 means the user cancelled, anything else failed.
 */
public class PhotoRequestHandler extends ICardTakePhotoCallback.Stub {
    public final Request request;

    public PhotoRequestHandler(Request request) {
        this.request = request;
    }

    @Override
    public void onResult(int resultCode, String result) {
        Logger2.d("Media", "code:" + resultCode + " dataObj:" + result);
        if (resultCode == 0) {
            Response response;
            try {
                response = new Response(Response.CODE_SUCCESS, new JSONObject(result));
            } catch (Exception e) {
                response = new Response(Response.CODE_GENERIC_ERROR, "error data");
            }
            request.getCallback().callback(response);
        } else if (resultCode == 1) {
            request.getCallback().callback(Response.CANCEL);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }
}
