/*
 * Holds a timestamped pose: a translation array, a rotation array and a confidence, with members
 * marked @Keep so code shrinking leaves them in place. It can be built from explicit arrays, a
 * packed 7-float array, or TranslationInfo and RotationInfo objects. In a parcel, each array
 * travels as its length followed by its floats. Most constructors and setters keep the caller's
 * arrays by reference, while clone() makes an independent copy.
 */
package com.galvotia.oarservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Arrays;

@Keep
public class PoseInfo implements Cloneable, Parcelable {

    /**
     * Defaults: timestamp -1, zero translation, rotation {0,0,0,1} and, through the three-array
     * constructor, confidence 0.99.
     */
    public PoseInfo() {
        this(-1, new float[]{0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
    }

    /**
     * Confidence defaults to 0.99.
     */
    public PoseInfo(long timestamp, float[] translation, float[] rotation) {
        this(timestamp, translation, rotation, 0.99f);
    }

    /**
     * Splits a packed array: elements 0–2 go into a new translation and 3–6 into a new rotation.
     * origin needs at least 7 floats or arraycopy throws, and extra elements are ignored. Unlike
     * the other constructors, this one copies instead of keeping the caller's array.
     */
    public PoseInfo(long timestamp, float[] origin) {
        mTimestamp = timestamp;
        mTranslation = new float[3];
        System.arraycopy(origin, 0, mTranslation, 0, mTranslation.length);
        mRotation = new float[4];
        System.arraycopy(origin, mTranslation.length, mRotation, 0, mRotation.length);
        mConfidence = 0.99f;
    }

    /**
     * Narrows the translation's doubles to floats, which can lose precision, and keeps the
     * rotation array by reference. Both info arguments must be non-null.
     */
    public PoseInfo(long timestamp, TranslationInfo translationInfo, RotationInfo rotationInfo) {
        this(timestamp, doubleArrayToFloatArray(translationInfo.getTranslation()), rotationInfo.getRotation());
    }

    @Keep
    public PoseInfo(long timestamp, float[] translation, float[] rotation, float confidence) {
        // Both arrays are stored by reference, so later changes made by the caller show through
        // this pose.
        mTimestamp = timestamp;
        mTranslation = translation;
        mRotation = rotation;
        mConfidence = confidence;
    }

    private long mTimestamp;

    private float[] mTranslation;

    private float[] mRotation;

    private float mConfidence;

    @Keep
    public float getConfidence() {
        return mConfidence;
    }

    @Keep
    public float[] getRotation() {
        return mRotation;
    }

    @Keep
    public long getTimestamp() {
        return mTimestamp;
    }

    @Keep
    public float[] getTranslation() {
        return mTranslation;
    }

    @Keep
    public void setConfidence(float confidence) {
        mConfidence = confidence;
    }

    @Keep
    public void setRotation(float[] rotation) {
        mRotation = rotation;
    }

    @Keep
    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Keep
    public void setTranslation(float[] translation) {
        mTranslation = translation;
    }

    public static final Creator<PoseInfo> CREATOR = new Creator<PoseInfo>() {
        @Override
        public PoseInfo createFromParcel(Parcel in) {
            return new PoseInfo(in);
        }

        @Override
        public PoseInfo[] newArray(int size) {
            return new PoseInfo[size];
        }
    };

    /**
     * Same field order as the Parcel constructor. Both arrays are replaced by new ones sized from
     * the lengths read.
     */
    public void readFromParcel(Parcel in) {
        mTimestamp = in.readLong();
        mTranslation = new float[in.readInt()];
        for (int i = 0; i < mTranslation.length; i++) {
            mTranslation[i] = in.readFloat();
        }
        mRotation = new float[in.readInt()];
        for (int i = 0; i < mRotation.length; i++) {
            mRotation[i] = in.readFloat();
        }
        mConfidence = in.readFloat();
    }

    @Override
    public String toString() {
        return "PoseInfo{" +
                "Timestamp=" + mTimestamp +
                ", Translation=" + Arrays.toString(mTranslation) +
                ", Rotation=" + Arrays.toString(mRotation) +
                ", Confidence=" + mConfidence +
                '}';
    }

    @NonNull
    @Override
    public PoseInfo clone() {
        // Copies both arrays so the clone shares no mutable state; it throws if either array is
        // null.
        return new PoseInfo(mTimestamp, mTranslation.clone(), mRotation.clone(), mConfidence);
    }

    @Keep
    public static double[] toDoubleArray(float[] translation) {
        // Widens each float to a double; null in gives null out.
        if (translation == null) return null;
        double[] doubleArray = new double[translation.length];
        for (int i = 0; i < translation.length; i++) {
            doubleArray[i] = translation[i];
        }
        return doubleArray;
    }

    @Keep
    private static float[] doubleArrayToFloatArray(double[] data) {
        // Casts each double down to a float. There is no null check, so data must be non-null.
        float[] fData = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            fData[i] = (float) data[i];
        }
        return fData;
    }

    @Keep
    public PoseInfo(Parcel in) {
        mTimestamp = in.readLong();
        mTranslation = new float[in.readInt()];
        for (int i = 0; i < mTranslation.length; i++) {
            mTranslation[i] = in.readFloat();
        }
        mRotation = new float[in.readInt()];
        for (int i = 0; i < mRotation.length; i++) {
            mRotation[i] = in.readFloat();
        }
        mConfidence = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        // Each length is written before its elements and the reader allocates from it, so arrays
        // of any size round-trip. Neither array may be null here.
        dest.writeInt(mTranslation.length);
        for (int i = 0; i < mTranslation.length; i++) {
            dest.writeFloat(mTranslation[i]);
        }
        dest.writeInt(mRotation.length);
        for (int i = 0; i < mRotation.length; i++) {
            dest.writeFloat(mRotation[i]);
        }
        dest.writeFloat(mConfidence);
    }
}
