/*
 * Declares payment entry points that take a context and PayInfo and differ in how results come
 * back: a PayCallback2, a PayCallback3, none, or a login callback.
 */
package app.core;

import android.content.Context;

import com.fenrenia.pay.callback.ILoginCallback;
import com.fenrenia.pay.entity.PayInfo;

public interface PayService {
    public void payWithListener(Context context, PayInfo payInfo, PayCallback2 cb);

    public void payWithCallback(Context context, PayInfo payInfo, PayCallback3 cb);

    public void pay(Context context, PayInfo payInfo);

    public void doLogin(Context context, PayInfo payInfo, ILoginCallback cb);
}
