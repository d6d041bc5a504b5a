/*
 * Holds a GEOB metadata frame, made of a MIME type, file name, description and raw data bytes,
 * with value equality and hashing over all four fields and parcel support. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them, so the two must change together.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class GeobFrame extends NamedValue {
    public static final Parcelable.Creator<GeobFrame> CREATOR = new GeobFrameCreator();
    public final byte[] data;
    public final String fileName;
    public final String description;
    public final String mimeType;

    public GeobFrame(String str, String str2, String str3, byte[] bArr) {
        // The frame id is always GEOB, passed to the parent.
        super("GEOB");
        this.mimeType = str;
        this.fileName = str2;
        this.description = str3;
        this.data = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || GeobFrame.class != obj.getClass()) {
            return false;
        }
        GeobFrame geobFrame = (GeobFrame) obj;
        // Data bytes are compared by content through Arrays.equals, not by reference.
        return Crc32Table.equal(this.mimeType, geobFrame.mimeType) && Crc32Table.equal(this.fileName, geobFrame.fileName) && Crc32Table.equal(this.description, geobFrame.description) && Arrays.equals(this.data, geobFrame.data);
    }

    @Override
    public final int hashCode() {
        String str = this.mimeType;
        int hashCode = (str != null ? str.hashCode() : 0) + 527;
        String str2 = this.fileName;
        int hashCode2 = str2 != null ? str2.hashCode() : 0;
        int i = ((hashCode * 31) + hashCode2) * 31;
        String str3 = this.description;
        return ((i + (str3 != null ? str3.hashCode() : 0)) * 31) + Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        // The data bytes are left out of the text.
        return this.styleName + ": mimeType=" + this.mimeType + ", filename=" + this.fileName + ", description=" + this.description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mimeType);
        parcel.writeString(this.fileName);
        parcel.writeString(this.description);
        parcel.writeByteArray(this.data);
    }

    public GeobFrame(Parcel parcel) {
        super("GEOB");
        this.mimeType = parcel.readString();
        this.fileName = parcel.readString();
        this.description = parcel.readString();
        this.data = parcel.createByteArray();
    }
}
