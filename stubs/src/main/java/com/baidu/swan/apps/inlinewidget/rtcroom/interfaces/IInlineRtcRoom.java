// Stand-in for com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. The RTC room widget is
// the runtime's; its command executors call these.
package com.baidu.swan.apps.inlinewidget.rtcroom.interfaces;

import com.baidu.swan.apps.inlinewidget.IInlineWidget;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomAudioLevel;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomLoginModel;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomUserInfo;

import java.util.ArrayList;

public interface IInlineRtcRoom extends IInlineWidget {
    void enterRoom(RtcRoomLoginModel model);

    void exitRoom();

    void publishLocalStream();

    void kickOutUser(long userId);

    ArrayList<RtcRoomUserInfo> getRemoteUserList();

    ArrayList<RtcRoomAudioLevel> getRemoteAudioLevels();

    void enableAgc(boolean enable);

    void enableAns(boolean enable);

    void enableCamera(boolean enable);

    void enableCameraAutoFocus(boolean enable);

    void enableLocalMirror(String mirrorState);

    void enableMicPhone(boolean enable);

    void enableRemoteMirror(boolean enable);

    void enableZoom(boolean enable);

    void setBackgroundMute(boolean mute);

    void setBeautyBlur(int level);

    void onPageBack();

    void onPageBackground();

    void onPageForeground();

    void onRelease();
}
