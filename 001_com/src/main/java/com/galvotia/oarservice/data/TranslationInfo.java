/*
 * Holds a translation vector and a per-component confidence array, and moves them across a Parcel
 * as a length-prefixed translation block followed by a length-prefixed confidence block. All
 * constructors except the Parcel one chain down to the two-array constructor, which keeps the
 * given arrays by reference, so the getters and the copy constructor share those arrays while
 * clone gives independent copies. CREATOR rebuilds an instance through the Parcel constructor,
 * which must read in the same order writeToParcel writes.
 */
package com.galvotia.oarservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * The definition of translation information.
 */
@Keep
public class TranslationInfo implements Cloneable, Parcelable {
    /**
     * The two arrays need not have equal lengths, since each is written and read with its own
     * length prefix.
     */
    private double[] mTranslation;
    private double[] mConfidence;

    public TranslationInfo() {
        this(new double[]{0.0, 0.0, 0.0});
    }

    /**
     * Confidence defaults to 1.0 for each of three components, so new TranslationInfo() yields
     * translation {0, 0, 0} with confidence {1, 1, 1}.
     */
    public TranslationInfo(double[] translation) {
        this(translation, new double[]{1.0, 1.0, 1.0});
    }

    public TranslationInfo(double[] translation, double[] confidence) {
        this.mTranslation = translation;
        this.mConfidence = confidence;
    }

    /**
     * Create from the translation information of the incoming object, sharing its arrays.
     *
     * @param info The object containing the translation information.
     */
    public TranslationInfo(TranslationInfo info) {
        this(info.getTranslation(), info.getConfidence());
    }

    @Override
    @NonNull
    public TranslationInfo clone() {
        // The arrays hold primitive doubles, so array clone() gives fully independent copies,
        // unlike the copy constructor.
        return new TranslationInfo(this.mTranslation.clone(), this.mConfidence.clone());
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // For example, translation {1.5, 2, 3} is written as the int 3 followed by three doubles,
        // and then comes the confidence length with its values.
        parcel.writeInt(this.mTranslation.length);
        for (int j = 0; j < this.mTranslation.length; j++) {
            parcel.writeDouble(this.mTranslation[j]);
        }

        parcel.writeInt(this.mConfidence.length);
        for (int j = 0; j < this.mConfidence.length; j++) {
            parcel.writeDouble(this.mConfidence[j]);
        }
    }

    @Keep
    public TranslationInfo(Parcel parcel) {
        // Each length read here sizes its array, so any drift from the write order would shift
        // every later value.
        int length = parcel.readInt();
        this.mTranslation = new double[length];
        for (int j = 0; j < mTranslation.length; j++) {
            this.mTranslation[j] = parcel.readDouble();
        }

        length = parcel.readInt();
        this.mConfidence = new double[length];
        for (int j = 0; j < mConfidence.length; j++) {
            this.mConfidence[j] = parcel.readDouble();
        }
    }

    public static final Creator<TranslationInfo> CREATOR = new Creator<TranslationInfo>() {
        @Override
        public TranslationInfo createFromParcel(Parcel parcel) {
            return new TranslationInfo(parcel);
        }

        @Override
        public TranslationInfo[] newArray(int size) {
            return new TranslationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Obtain the confidence of translation information.
     *
     * @return the translation confidence.
     */
    @Keep
    public double[] getConfidence() {
        // Returns the internal array itself, so writes through it change this object and any copy
        // that shares it.
        return mConfidence;
    }

    /**
     * Obtain the translation information.
     *
     * @return the translation information.
     */
    @Keep
    public double[] getTranslation() {
        return mTranslation;
    }
}
