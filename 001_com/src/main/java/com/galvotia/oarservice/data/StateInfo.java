package com.galvotia.oarservice.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * The definition of current state information.
 */
@Keep
public class StateInfo implements Parcelable {
    private Status mStatus;
    private SensorType mSensorType;
    private PoseInfo mPose;

    public StateInfo() {
        this.mStatus = Status.NONE;
        this.mSensorType = SensorType.NONE;
        this.mPose = null;
    }

    /**
     * Read the state information from the parcel.
     */
    public void readFromParcel(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them: status, sensor type,
        // then pose.
        mStatus = Status.values()[in.readInt()];
        mSensorType = SensorType.values()[in.readInt()];
        mPose = in.readParcelable(PoseInfo.class.getClassLoader());
    }

    @Keep
    public void setPose(Object pose) {
        // Throws ClassCastException unless pose is null or a PoseInfo.
        mPose = (PoseInfo) pose;
    }

    @Keep
    public void setSensorType(int index) {
        // The index is an ordinal into SensorType.values(), so reordering the constants changes
        // what a stored index means.
        mSensorType = SensorType.values()[index];
    }

    @Keep
    public void setStatus(int code) {
        // The code is used as an ordinal, not matched against value(), so the constants must stay
        // in the order of their values.
        mStatus = Status.values()[code];
    }

    /**
     * Indicate the status of data and device.
     */
    @Keep
    public enum Status {
        /**
         * Each value equals the constant's ordinal, which the ordinal-based readers rely on.
         */
        NONE(0),
        INITIALIZING(1),
        LOST(2),
        FAIL(3),
        HANDHELD(4),
        SWINGING(5),
        IN_LIFT(6),
        AR(7);

        private final int mValue;

        Status(int value) {
            this.mValue = value;
        }
        public int value() {
            return mValue;
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // mStatus and mSensorType must not be null, since value() is called on them.
        parcel.writeInt(mStatus.value());
        parcel.writeInt(mSensorType.value());
        // mPose may be null; writeParcelable records null and readParcelable returns null for it.
        parcel.writeParcelable(mPose, i);
    }

    /**
     * Must mirror writeToParcel's order; this is the path CREATOR uses.
     */
    public StateInfo(Parcel parcel) {
        mStatus = Status.values()[parcel.readInt()];
        mSensorType = SensorType.values()[parcel.readInt()];
        mPose = parcel.readParcelable(PoseInfo.class.getClassLoader());
    }

    /**
     * This is Android Parcelable object static field.
     */
    public static final Parcelable.Creator<StateInfo> CREATOR = new Creator<StateInfo>() {
        @Override
        public StateInfo createFromParcel(Parcel parcel) {
            return new StateInfo(parcel);
        }

        @Override
        public StateInfo[] newArray(int size) {
            return new StateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Obtain the pose information of data.
     *
     * @return the pose information of the data.
     */
    @Keep
    public PoseInfo getPose() {
        return mPose;
    }

    /**
     * Obtain the current sensor type.
     *
     * @return the current sensor type.
     */
    @Keep
    public SensorType getSensorType() {
        return mSensorType;
    }

    /**
     * Obtain the status of the data collection.
     *
     * @return the status of the data collection.
     */
    @Keep
    public Status getStatus() {
        return mStatus;
    }
}
