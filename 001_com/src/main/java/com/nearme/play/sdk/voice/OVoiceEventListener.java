/*
 * Callback set for voice rooms that adds room connection state changes and an ErrorInfo-based
 * error callback to the AgoraEventListener callbacks. OVoiceEventListenerImp forwards engine
 * events into it.
 */
package com.nearme.play.sdk.voice;

import com.oplus.ortc.engine.def.ErrorInfo;
import com.oplus.ortc.engine.def.RoomConnectState;
import com.oplus.ortc.engine.def.RoomStateChangeReason;

public interface OVoiceEventListener extends AgoraEventListener {

    /**
     * 房间连接状态变化
     *
     * @param newState       新状态
     * @param changeReason   修改原因
     */
    void  onRoomConnectStateChanged(RoomConnectState newState, RoomStateChangeReason changeReason);

    /**
     * 语音频道发生错误
     */
    void onError(String domain, ErrorInfo error);
}
