/*
 * Pairs a rotation float array with a double array of confidences and moves them across a Binder
 * boundary, each as a length followed by its elements. The no-argument constructor gives rotation
 * {0,0,0,1} with four confidences of 1. The copy constructor shares the source's arrays, while
 * clone() makes independent copies.
 */
package com.galvotia.oarservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class RotationInfo implements Cloneable, Parcelable {

    public RotationInfo() {
        this(new float[]{0, 0, 0, 1});
    }

    public RotationInfo(float[] rotation) {
        // The default confidence array always has four entries of 1, whatever the rotation's
        // length.
        this(rotation, new double[]{1, 1, 1, 1});
    }

    public RotationInfo(float[] rotation, double[] confidence) {
        mRotation = rotation;
        mConfidence = confidence;
    }

    /**
     * Shares the source's arrays instead of copying them; use clone() for an independent object.
     */
    public RotationInfo(RotationInfo rotationInfo) {
        this(rotationInfo.getRotation(), rotationInfo.getConfidence());
    }

    private float[] mRotation;

    private double[] mConfidence;

    @Keep
    public double[] getConfidence() {
        return mConfidence;
    }

    @Keep
    public float[] getRotation() {
        return mRotation;
    }

    @Keep
    public void setConfidence(double[] confidence) {
        mConfidence = confidence;
    }

    @Keep
    public void setRotation(float[] rotation) {
        mRotation = rotation;
    }

    /**
     * Follows writeToParcel's order: rotation length and floats, then confidence length and
     * doubles. Both arrays are replaced.
     */
    public void readFromParcel(Parcel in) {
        mRotation = new float[in.readInt()];
        for (int i = 0; i < mRotation.length; i++) {
            mRotation[i] = in.readFloat();
        }
        mConfidence = new double[in.readInt()];
        for (int i = 0; i < mConfidence.length; i++) {
            mConfidence[i] = in.readDouble();
        }
    }

    @NonNull
    @Override
    public RotationInfo clone() {
        // Throws if either array is null, because each is cloned.
        return new RotationInfo(mRotation.clone(), mConfidence.clone());
    }

    public RotationInfo(Parcel in) {
        mRotation = new float[in.readInt()];
        for (int i = 0; i < mRotation.length; i++) {
            mRotation[i] = in.readFloat();
        }
        mConfidence = new double[in.readInt()];
        for (int i = 0; i < mConfidence.length; i++) {
            mConfidence[i] = in.readDouble();
        }
    }

    public static final Creator<RotationInfo> CREATOR = new Creator<RotationInfo>() {
        @Override
        public RotationInfo createFromParcel(Parcel in) {
            return new RotationInfo(in);
        }

        @Override
        public RotationInfo[] newArray(int size) {
            return new RotationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Both arrays must be non-null. Their lengths are written first, so arrays of any size
        // round-trip.
        dest.writeInt(mRotation.length);
        for (int i = 0; i < mRotation.length; i++) {
            dest.writeFloat(mRotation[i]);
        }
        dest.writeInt(mConfidence.length);
        for (int i = 0; i < mConfidence.length; i++) {
            dest.writeDouble(mConfidence[i]);
        }
    }
}
