/*
 * A native-library unpacking source that hands unpacking to SoUnpacker and builds a dependency
 * block. The block records the given .so file's canonical path and modification time, the app's
 * version code and, when flag bit 1 is set, the same details for the app's native library
 * directory. A change in any recorded value yields different bytes.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;

public final class BackupSoSource extends UnpackingSource {
    public final int flags;
    public final File soFile;
    public final String soPattern;

    public BackupSoSource(Context context, File file, String str) {
        super(context, str);
        // Matches archive entries of the form lib/<dir>/<name>.so and captures the directory and
        // the file name.
        this.soPattern = "^lib/([^/]+)/([^/]+\\.so)$";
        // Bit 1 makes getDepsBlock record the native library directory; since the constructor sets
        // 1, that branch is the one taken.
        this.flags = 1;
        this.soFile = file;
    }

    @Override
    public final String getName() {
        return "BackupSoSource";
    }

    @Override
    public final byte[] getDepsBlock() throws IOException {
        File canonicalFile;
        Context context = this.context;
        File canonicalFile2 = this.soFile.getCanonicalFile();
        Parcel parcelObtain = Parcel.obtain();
        try {
            parcelObtain.writeByte((byte) 2);
            parcelObtain.writeString(canonicalFile2.getPath());
            parcelObtain.writeLong(canonicalFile2.lastModified());
            PackageManager packageManager = context.getPackageManager();
            int i = 0;
            if (packageManager != null) {
                try {
                    // A missing package or a runtime failure leaves the version code at 0 instead
                    // of failing the whole block.
                    i = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException | RuntimeException unused) {
                }
            }
            parcelObtain.writeInt(i);
            if ((this.flags & 1) != 0) {
                String str = context.getApplicationInfo().nativeLibraryDir;
                // Byte 1 marks a null or missing library directory and ends the block; byte 2 is
                // followed by the directory's path and time.
                if (str == null) {
                    parcelObtain.writeByte((byte) 1);
                    return parcelObtain.marshall();
                }
                canonicalFile = new File(str).getCanonicalFile();
                if (!canonicalFile.exists()) {
                    parcelObtain.writeByte((byte) 1);
                    return parcelObtain.marshall();
                }
                parcelObtain.writeByte((byte) 2);
                parcelObtain.writeString(canonicalFile.getPath());
                parcelObtain.writeLong(canonicalFile.lastModified());
            } else {
                parcelObtain.writeByte((byte) 0);
            }
            return parcelObtain.marshall();
        } finally {
            // Recycling in finally returns the parcel on every exit, including the early returns
            // and an IOException; marshall has already produced the byte array.
            parcelObtain.recycle();
        }
    }

    @Override
    public final com.facebook.soloader.c makeUnpacker(boolean z) throws IOException {
        return new SoUnpacker(this, this, z);
    }
}
