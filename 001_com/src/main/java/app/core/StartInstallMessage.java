package app.core;

import android.os.Messenger;

import com.nearme.instant.library.SoDependentInfo;

import java.util.ArrayList;

/**
 * Message 1 of the so library install service: the libraries to install and where to report.
 */
public class StartInstallMessage extends LibraryMessage {
    public Messenger messenger;
    public String callbackToken;
    public ArrayList<SoDependentInfo> soList;
    public long startTime;

    public Messenger getMessenger() {
        return messenger;
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public String getCallbackToken() {
        return callbackToken;
    }

    public void setCallbackToken(String callbackToken) {
        this.callbackToken = callbackToken;
    }

    public ArrayList<SoDependentInfo> getSoList() {
        return soList;
    }

    public void setSoList(ArrayList<SoDependentInfo> soList) {
        this.soList = soList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
