package app.core.v100800;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.nearme.instant.card.ICardDownloadCallback;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the card download service's answers: mode 0 hands an image load's descriptor to the
 * CardServiceClient's pending callback, mode 1 answers a DownloadInstance's request.
 */
public final class ServiceCallback extends ICardDownloadCallback.Stub {
    public final int mode;
    public final Object owner;

    public ServiceCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void callback(String tag, Bundle data) throws RemoteException {
        if (mode == 0) {
            CardServiceClient client = (CardServiceClient) owner;
            FileDescriptorCallback pending;
            synchronized (client.pending) {
                pending = (FileDescriptorCallback) client.pending.remove(tag);
            }
            ParcelFileDescriptor fd = data == null ? null : (ParcelFileDescriptor) data.getParcelable("fileFD");
            if (pending != null && fd != null) {
                pending.onDescriptor(fd);
            }
            return;
        }
        Request request = ((DownloadInstance) owner).request;
        Callback callback = request == null ? null : request.getCallback();
        if (callback == null) {
            return;
        }
        String fileUri = data == null ? null : data.getString("fileUri");
        if (fileUri == null) {
            callback.callback(new Response(Response.CODE_IO_ERROR, data == null ? "download failed" : data.getString("errorMsg")));
            return;
        }
        try {
            callback.callback(new Response(new JSONObject().put("statusCode", data.getInt("statusCode")).put("fileUri", fileUri)));
        } catch (JSONException e) {
            callback.callback(Response.ERROR);
        }
    }
}
