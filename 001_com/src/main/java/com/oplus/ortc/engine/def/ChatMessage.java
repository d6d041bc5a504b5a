/*
 * Holds one chat message: the sending user, the text and whether the message is private. The
 * fields are final and set once in the constructor.
 */
package com.oplus.ortc.engine.def;

import com.oplus.ortc.Logging;

public class ChatMessage {
    public static final String TAG = "ChatMessage";

    public final UserInfo mUserInfo;
    public final String mMessage;

    public final Boolean mIsPrivate;

    public ChatMessage(UserInfo user, String message, boolean isPrivate) {
        mUserInfo = user;
        mMessage = message;
        // The boolean argument is boxed here, so mIsPrivate is never null and isPrivate() can
        // unbox it.
        mIsPrivate = isPrivate;
    }

    /**
     * 获取消息发送的用户姓名
     */
    public String getUserName() {
        if (mUserInfo == null) {
            Logging.w(TAG, "getUserName failed, mUserInfo is null");
            // A message without a user gives a null name instead of throwing.
            return null;
        }

        return mUserInfo.mUserName;
    }

    public boolean isPrivate() {
        return mIsPrivate;
    }

    public String getMessage() {
        return mMessage;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
