/*
 * Handles the result of a package file fetch by reading a file URI or descriptor and the status,
 * error and version codes from the bundle. On failure it takes the pending listeners for this
 * package, path and param from the shared fetcher and tells each one. On success it runs an
 * InstallTask on the IO executor.
 */
package app.core.v100800;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.nearme.instant.app.manager.BuiltInRpkParam;

import java.util.List;

public final class FileFetchCallback extends PackageFetchCallbackStub {
    public final PackageFetchClient fetcher;
    public final BuiltInRpkParam param;

    public FileFetchCallback(final PackageFetchClient fetcher, final BuiltInRpkParam param) {
        super();
        this.fetcher = fetcher;
        this.param = param;
    }

    @Override
    public final void onFetchResult(String pkgName, String path, Bundle bundle) {
        Intrinsics.checkNotNullParameter(pkgName, "pkg");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Uri uri = (Uri) bundle.getParcelable("fileUri");
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle.getParcelable("fileFd");
        // A missing code reads as -1, so a bundle with no statusCode is treated as a failure.
        int i = bundle.getInt("statusCode", -1);
        int i2 = bundle.getInt("errorCode", -1);
        int i3 = bundle.getInt("versionCode", -1);
        // Success needs statusCode 0 and a URI or a descriptor; status 0 with both null still
        // fails.
        if (i != 0 || (uri == null && parcelFileDescriptor == null)) {
            Logger2.log("PackageFetchClient", "Failed to get fileUri: " + pkgName + path + ", statusCode: " + i + ", errorCode: " + i2);
            // A null list means no listeners were waiting, so nothing is told.
            List<PackageEventListener> takeFetchListeners = this.fetcher.takeFetchListeners(pkgName, path, this.param);
            if (takeFetchListeners != null) {
                for (PackageEventListener listener : takeFetchListeners) {
                    listener.onFetchFailed(i, pkgName, i2, path);
                }
                return;
            }
            return;
        }
        org.brivirel.common.executors.Executors.io().execute(new InstallTask(this.fetcher, pkgName, path, i3, parcelFileDescriptor, uri, this.param));
    }
}
