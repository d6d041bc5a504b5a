/*
 * Carries a numeric result code and a message, with code 0 meaning success, and can be sent
 * through a Parcel. The static helpers let callers read a result that may be null without checking
 * it first.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 通用结果对象.
 */
public class ResultData implements Parcelable {
    private static final String TAG = "ResultData";

    public static final int RC_SUCCESS = 0;
    public static final int RC_UNKNOWN = -1;
    public static final String MSG_SUCCESS = "Success. ";
    public static final String MSG_UNKNOWN = "Unknown error. ";
    /**
     * A single shared instance holding code 0 and MSG_SUCCESS. Its fields are public and not
     * final, so a write to it reaches every holder of this instance.
     */
    public static final ResultData DEFAULT_SUCCESS_DATA = new ResultData(RC_SUCCESS,MSG_SUCCESS);

    /**
     * 结果码.
     */
    public int code;
    /**
     * 结果信息.
     */
    public String msg;

    public ResultData(int code,String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Reads code then msg, matching writeToParcel. On a failed read the error is logged and unread
     * fields keep their defaults (0 and null).
     */
    public ResultData(Parcel parcel) {
        try {
            code = parcel.readInt();
            msg = parcel.readString();
        } catch (Throwable e) {
            LogTool.w(TAG,"ResultData() failed",e);
        }
    }
	
    /**
     * Only code 0 counts as success; any other value, including RC_UNKNOWN (-1), is a failure.
     */
    public boolean isSuccess() {
        return code == RC_SUCCESS;
    }

    /**
     * 获取结果码.
     * @param resultData
     * @return 如参数为 null 返回默认未知结果码.
     */
    public static int getCode(ResultData resultData) {
        return resultData != null ? resultData.code : RC_UNKNOWN;
    }
    /**
     * 获取结果信息.
     * @param resultData
     * @return 如参数为 null 返回默认未知原因信息.
     */
    public static String getMsg(ResultData resultData) {
        return resultData != null ? resultData.msg : MSG_UNKNOWN;
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * code then msg; this order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(code);
            dest.writeString(msg);
	} catch (Throwable e) {
            LogTool.w(TAG,"writeToParcel() failed",e);
        }
    }

    public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel source) {
            return new ResultData(source);
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };
}
