package com.syvonix.lib.applet.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running applet as its process reports it to the main process (AppLoadBridge.onAppCreate): the
 * process and task it runs in, and the applet (and so the applet process) a call between the
 * processes is about.
 */
public class LaunchInfo implements Parcelable {

    private final int processId;
    private final int taskId;
    private final String appBrand;
    private final String codeId;
    private final String appId;
    private final String appType;
    private final String appVersion;
    private final String md5;
    private final String finStoreName;
    private final String frameworkVersion;
    private final boolean reused;
    private final boolean restored;
    private final String fromAppId;
    private final boolean runningBackgroundTasks;
    private final long appOpenTime;

    public LaunchInfo(int processId, int taskId, String appBrand, String codeId, String appId, String appType,
                      String appVersion, String md5, String finStoreName, String frameworkVersion, boolean reused,
                      boolean restored, String fromAppId, boolean runningBackgroundTasks, long appOpenTime) {
        this.processId = processId;
        this.taskId = taskId;
        this.appBrand = appBrand;
        this.codeId = codeId;
        this.appId = appId;
        this.appType = appType;
        this.appVersion = appVersion;
        this.md5 = md5;
        this.finStoreName = finStoreName;
        this.frameworkVersion = frameworkVersion;
        this.reused = reused;
        this.restored = restored;
        this.fromAppId = fromAppId;
        this.runningBackgroundTasks = runningBackgroundTasks;
        this.appOpenTime = appOpenTime;
    }

    protected LaunchInfo(Parcel in) {
        processId = in.readInt();
        taskId = in.readInt();
        appBrand = in.readString();
        codeId = in.readString();
        appId = in.readString();
        appType = in.readString();
        appVersion = in.readString();
        md5 = in.readString();
        finStoreName = in.readString();
        frameworkVersion = in.readString();
        reused = in.readByte() != 0;
        restored = in.readByte() != 0;
        fromAppId = in.readString();
        runningBackgroundTasks = in.readByte() != 0;
        appOpenTime = in.readLong();
    }

    public int getProcessId() {
        return processId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getAppBrand() {
        return appBrand;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getMd5() {
        return md5;
    }

    public String getFinStoreName() {
        return finStoreName;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public boolean isReused() {
        return reused;
    }

    public boolean isRestored() {
        return restored;
    }

    public String getFromAppId() {
        return fromAppId;
    }

    public boolean isRunningBackgroundTasks() {
        return runningBackgroundTasks;
    }

    public long getAppOpenTime() {
        return appOpenTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(processId);
        dest.writeInt(taskId);
        dest.writeString(appBrand);
        dest.writeString(codeId);
        dest.writeString(appId);
        dest.writeString(appType);
        dest.writeString(appVersion);
        dest.writeString(md5);
        dest.writeString(finStoreName);
        dest.writeString(frameworkVersion);
        dest.writeByte((byte) (reused ? 1 : 0));
        dest.writeByte((byte) (restored ? 1 : 0));
        dest.writeString(fromAppId);
        dest.writeByte((byte) (runningBackgroundTasks ? 1 : 0));
        dest.writeLong(appOpenTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LaunchInfo> CREATOR = new Creator<LaunchInfo>() {
        @Override
        public LaunchInfo createFromParcel(Parcel in) {
            return new LaunchInfo(in);
        }

        @Override
        public LaunchInfo[] newArray(int size) {
            return new LaunchInfo[size];
        }
    };
}
