/*
 * Stand-in for the sign-in service's phone number request (app.core.base.PhoneNumberTask): no sign-in service is here,
 * so no one is signed in and the answer is not authorized.
 */
package app.core.base;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;

public class PhoneNumberTask {

    public PhoneNumberTask(String clientId, String token, String openId, boolean decrypt) {
    }

    public PhoneNumberResult onTask() {
        return new PhoneNumberResult(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null);
    }
}
