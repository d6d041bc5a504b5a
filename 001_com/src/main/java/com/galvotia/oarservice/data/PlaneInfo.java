/*
 * Holds a plane record: ids, a center pose, X and Z extents, an optional float polygon and two
 * flags. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them. The center pose is nested as a PoseInfo parcelable.
 */
package com.galvotia.oarservice.data;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.FloatBuffer;

public class PlaneInfo implements Parcelable {

    public static final Creator<PlaneInfo> CREATOR = new Creator<PlaneInfo>() {
        @Override
        public PlaneInfo createFromParcel(Parcel in) {
            return new PlaneInfo(in);
        }

        @Override
        public PlaneInfo[] newArray(int size) {
            return new PlaneInfo[size];
        }
    };

    public long Id;
    public long Type;
    public PoseInfo CenterPose;
    public float ExtentX;
    public float ExtentZ;
    public FloatBuffer Polygon;
    public int PolygonSize;
    public boolean isPoseInExtents;
    public boolean isPoseInPolygon;

    public PlaneInfo() {
    }

    public PlaneInfo(long type) {
        Type = type;
    }

    public PlaneInfo(Parcel in) {
        Id = in.readLong();
        Type = in.readLong();
        CenterPose = in.readParcelable(PoseInfo.class.getClassLoader());
        ExtentX = in.readFloat();
        ExtentZ = in.readFloat();
        // A leading 1 means a length and a float array follow; 0 leaves Polygon null.
        if (in.readInt() == 1) {
            float[] polygon = new float[in.readInt()];
            in.readFloatArray(polygon);
            Polygon = FloatBuffer.wrap(polygon);
        } else {
            Polygon = null;
        }
        PolygonSize = in.readInt();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isPoseInExtents = in.readBoolean();
            isPoseInPolygon = in.readBoolean();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeLong(Type);
        dest.writeParcelable(CenterPose, flags);
        dest.writeFloat(ExtentX);
        dest.writeFloat(ExtentZ);
        if (Polygon != null) {
            dest.writeInt(1);
            // Sends only the floats between the buffer's position and limit, and get() then moves
            // the position to the limit.
            dest.writeInt(Polygon.remaining());
            float[] polygon = new float[Polygon.remaining()];
            Polygon.get(polygon);
            dest.writeFloatArray(polygon);
        } else {
            dest.writeInt(0);
        }
        // Sent apart from the array length and never checked against it.
        dest.writeInt(PolygonSize);
        // writeBoolean and readBoolean exist only from API 29 (Q). Below that level both sides
        // skip the flags, and they stay false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(isPoseInExtents);
            dest.writeBoolean(isPoseInPolygon);
        }
    }
}
