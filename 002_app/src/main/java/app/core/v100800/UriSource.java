/*
 * Opens file data from one of three source kinds, chosen by type. Type 0 holds an already open
 * ParcelFileDescriptor, 1 holds a File, and any other value holds a content Uri. Each accessor
 * casts source to the kind its type implies, so type and source must agree.
 */
package app.core.v100800;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File 读取源
 */
public final class UriSource extends FileSource {
        /**
         * 类型
         */
        public final int type;
        /**
         * 源
         */
        public final Object source;

        public UriSource(String matchedUrl, int type, Object source) {
            super(matchedUrl);
            this.type = type;
            this.source = source;
        }

        @Override
        public final ParcelFileDescriptor openFileDescriptor2() throws FileNotFoundException {
            switch (type) {
                case 0:
                    return (ParcelFileDescriptor) source;
                case 1:
                    return ParcelFileDescriptor.open((File) source, ParcelFileDescriptor.MODE_READ_ONLY);
                default:
                    // A Uri source is opened read-only through the ContentResolver of the
                    // application context.
                    return ApplicationHolder.INSTANCE.getContext().getContentResolver().openFileDescriptor((Uri) source, "r");
            }
        }

        @Override
        public final File getFile() {
            switch (type) {
                case 1:
                    return (File) source;
                default:
                    return null;
            }
        }

        @Override
        public final Uri getUri() {
            switch (type) {
                case 0:
                    // A bare descriptor has no Uri, so getUri returns null for type 0. Likewise,
                    // getFile returns a File only for type 1.
                    return null;
                case 1:
                    return Uri.fromFile((File) source);
                default:
                    return (Uri) source;
            }
        }
    }
