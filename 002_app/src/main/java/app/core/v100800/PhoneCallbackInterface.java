package app.core.v100800;

import android.os.IInterface;

/** The binder interface com.nearme.instant.account.PhoneNumberCallBack that WrapperBase serves. */
public interface PhoneCallbackInterface extends IInterface {
}
