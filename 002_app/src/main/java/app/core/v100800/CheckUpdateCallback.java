package app.core.v100800;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.nearme.instant.app.manager.BuiltInRpkParam;

import java.util.List;

/**
 * The platform's answer to a check-update-and-fetch. "ready": the card kept locally is current. Otherwise the card
 * file comes as in a fetch (FileFetchCallback's keys) and is installed; a silent check only fetches it (chosen
 * here). The waiting install listeners are told once, with 0 on success, the platform's codes on its failure, and
 * -1/108 when the install fails (InstallTask's code).
 */
public final class CheckUpdateCallback extends PackageFetchCallbackStub {
    public final PackageFetchClient client;
    public final int versionCode;
    public final BuiltInRpkParam param;
    public final boolean silent;

    public CheckUpdateCallback(PackageFetchClient client, int versionCode, BuiltInRpkParam param, boolean silent) {
        this.client = client;
        this.versionCode = versionCode;
        this.param = param;
        this.silent = silent;
    }

    @Override
    public void onFetchResult(String pkg, String path, Bundle bundle) {
        int code = 0;
        int errorCode = 0;
        if (bundle == null || !bundle.getBoolean("ready")) {
            Uri uri = bundle != null ? (Uri) bundle.getParcelable("fileUri") : null;
            ParcelFileDescriptor fd = bundle != null ? (ParcelFileDescriptor) bundle.getParcelable("fileFd") : null;
            code = bundle != null ? bundle.getInt("statusCode", -1) : -1;
            errorCode = bundle != null ? bundle.getInt("errorCode", -1) : -1;
            if (code == 0 && (uri == null && fd == null || !PackageFetchClient.installCard(client, pkg, path,
                    bundle.getInt("versionCode", -1), fd, uri, param, !silent))) {
                code = -1;
                errorCode = 108;
            }
        }
        List<InstallListener> listeners = client.takeInstallListeners(pkg, path, versionCode, param);
        if (listeners != null) {
            for (InstallListener listener : listeners) {
                listener.onComplete(code == 0);
                listener.onResult(code, pkg, errorCode, path);
            }
        }
    }
}
